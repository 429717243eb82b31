package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.events.Recipe;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The course, schedule and single event editors: what they store on save. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /** Robolectric starts no manifest provider: Picasso's hands it the context, as on a device. */
    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void newRecipeSavesTheCourseAndItsIntakes() {
        EditRecipeActivity editor = Robolectric.buildActivity(EditRecipeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditRecipeActivity.class)).setup().get();
        idle();
        editor.<EditText>findViewById(R.id.actvDrugName).setText("Aspirin");
        editor.<EditText>findViewById(R.id.dosageValueEditText).setText("2");
        Shadows.shadowOf(editor).clickMenuItem(R.id.saveButtonToolbar);
        idle();
        assertTrue(editor.isFinishing());
        Recipe recipe = (Recipe) e_2.a_5.getAll(Recipe.class).get(0);
        assertEquals("Aspirin", recipe.medicine.name);
        assertTrue(e_2.a_5.getAll(Medication.class).size() > 0);
    }
}
