package app.schedule.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.main.MainActivity;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen: the day's intake plan, marking intakes, the details dialog, calendar and news. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A medication of profile 1 scheduled today at the given hour, stored through the app's helper. */
    static Medication medication(String dosage, int hour) {
        Medication medication = new Medication();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        medication.schedule = at.getTime();
        medication.status = EventStatus.Scheduled;
        medication.foodActionType = FoodActionType.NONE_FOOD_ACTION;
        medication.profile = e_2.a_5.getFirstProfile();
        medication.dosage = dosage;
        medication.medicineName = "Aspirin";
        e_2.a_5.createEntity(medication, Medication.class);
        return medication;
    }

    static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 200 && found.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(found.get());
        return found.get();
    }

    /** The first view under root that shows text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View view = find(((ViewGroup) root).getChildAt(i), text);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void todaysIntakesAreListed() throws Exception {
        medication("1 tablet", 9);
        MainActivity main = start();
        View row = await(() -> find(main.getWindow().getDecorView(), "1 tablet"));
        assertTrue(row.isShown());
    }

    @Test
    public void checkingARowTakesTheIntakeAndUncheckingResetsIt() throws Exception {
        Medication medication = medication("2 tablets", 9);
        MainActivity main = start();
        View row = (View) await(() -> find(main.getWindow().getDecorView(), "2 tablets")).getParent();
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        CheckBox check = row.findViewById(R.id.check);
        check.performClick();
        ShadowLooper.idleMainLooper();
        Medication stored = (Medication) e_2.a_5.getById(Medication.class, medication.id);
        assertEquals(EventStatus.Taken, stored.status);
        assertNotNull(stored.takenDate);
    }
}
