/*
 * Robolectric tests of the main screen: the day's list, checking and skipping intakes, entering a
 * measure's value, the month calendar, the news menu and the profile carousel with its spinner.
 * Static helpers store events for the first profile at 23:59 today and start MainActivity. They
 * find shown views by their text with a depth-first search, and poll through await until a view
 * appears. stored() idles the looper before reading an event back, so assertions see what the
 * screen saved. The other test classes reuse medication(), store() and find().
 */
package app.schedule.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.schedule.IntakeEvent;
import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.WebActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;
import com.prolificinteractive.materialcalendarview.CalendarDay;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The main screen: the day's intake plan, marking intakes, the details dialog, calendar and news. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Stores an event of the first profile scheduled later today (23:59) through the app's helper. */
    public static <T extends IntakeEvent> T store(T event, Class type) {
        // Only the hour and minute are set, so the seconds and milliseconds keep their current
        // values.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 23);
        at.set(Calendar.MINUTE, 59);
        event.schedule = at.getTime();
        event.status = EventStatus.Scheduled;
        event.foodActionType = FoodActionType.NONE_FOOD_ACTION;
        event.profile = e_2.a_5.getFirstProfile();
        e_2.a_5.createEntity(event, type);
        return event;
    }

    /**
     * The dosage is the text the tests later search for in the list, such as "2 tablets".
     */
    public static Medication medication(String dosage) {
        Medication medication = new Medication();
        medication.dosage = dosage;
        medication.medicineName = "Aspirin";
        return store(medication, Medication.class);
    }

    /** The list row that shows text. */
    static View row(MainActivity main, String text) throws InterruptedException {
        // Waits for a shown text view with the given text, then climbs its parents to the view
        // that sits directly in a RecyclerView, which is the row.
        View row = await(() -> find(main.getWindow().getDecorView(), text));
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Idling first lets work posted by a click finish before the event is read back.
     */
    static IntakeEvent stored(IntakeEvent event) {
        ShadowLooper.idleMainLooper();
        return (IntakeEvent) e_2.a_5.getById(event.getClass(), event.id);
    }

    /**
     * Up to 200 rounds, each sleeping 20 ms and advancing the main looper by 50 ms, so delayed
     * posts run as well. The last call both asserts and returns, so the supplier runs twice more
     * after success.
     */
    static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 200 && found.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(found.get());
        return found.get();
    }

    /** The first view under root that shows text, or null. */
    public static View find(View root, String text) {
        // contentEquals compares characters only. isShown skips views that are hidden by
        // themselves or by a parent. An empty string matches any shown, empty text view, which
        // checkingAMeasureAsksForItsValueAndStoresIt relies on.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        // Depth-first in child order, so the first match found wins.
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

    static ActivityController<MainActivity> launch() {
        // Robolectric starts no manifest provider: Picasso's hands it the context, as on a device.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets work posted during setup run before tests look at the screen.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static MainActivity start() {
        return launch().get();
    }

    @Test
    public void aCourseSavedFromTheFabIsListedOnReturn() throws Exception {
        // The controller is kept so that the screen can be paused, stopped and restarted around
        // the editor.
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        await(() -> find(main.getWindow().getDecorView(), "The list is empty"));
        main.findViewById(R.id.main_add_recipe).performClick();
        // Advances one second, so the click's delayed work, including starting the editor, has
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.pause().stop();
        // The intent the add button started for a result is used to build the editor.
        Intent course = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        EditRecipeActivity editor = Robolectric.buildActivity(EditRecipeActivity.class, course).setup().get();
        editor.<EditText>findViewById(R.id.actvDrugName).setText("Aspirin");
        Shadows.shadowOf(editor).clickMenuItem(R.id.saveButtonToolbar);
        // Restarting and resuming the screen must reload the list with the new course.
        controller.restart().resume();
        assertTrue(row(main, "1 pills").isShown());
    }

    @Test
    public void checkingARowTakesTheIntakeAndUncheckingResetsIt() throws Exception {
        Medication medication = medication("2 tablets");
        MainActivity main = start();
        // The row is looked up again before each click. The first click stores Taken with a taken
        // date, and the second restores Scheduled and clears that date.
        row(main, "2 tablets").findViewById(R.id.check).performClick();
        assertEquals(EventStatus.Taken, stored(medication).status);
        assertNotNull(stored(medication).takenDate);
        row(main, "2 tablets").findViewById(R.id.check).performClick();
        assertEquals(EventStatus.Scheduled, stored(medication).status);
        assertNull(stored(medication).takenDate);
    }

    @Test
    public void detailsDialogSkipsTheIntake() throws Exception {
        Medication medication = medication("3 tablets");
        MainActivity main = start();
        // A click on the row body, rather than its check box, opens the details dialog under the
        // fragment tag.
        row(main, "3 tablets").performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment details = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("com.meldaro.mrpillster.fragment_dialog");
        details.getDialog().findViewById(R.id.event_details_panel_skip).performClick();
        assertEquals(EventStatus.Skipped, stored(medication).status);
    }

    @Test
    public void checkingAMeasureAsksForItsValueAndStoresIt() throws Exception {
        Measure measure = new Measure();
        // Keeps the last measure type with a single value. If there is none, measureType stays
        // null.
        for (Object type : e_2.a_5.getAll(MeasureType.class)) {
            if (((MeasureType) type).measureValueType == MeasureValueType.SINGLE) {
                measure.measureType = (MeasureType) type;
            }
        }
        store(measure, Measure.class);
        MainActivity main = start();
        // The row is found by the measure's own description text.
        row(main, measure.getDescription(main, true)).findViewById(R.id.check).performClick();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("com.meldaro.mrpillster.fragment_dialog")).getDialog();
        // Confirming with no value entered leaves the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) find(dialog.getWindow().getDecorView(), "")).setText("72.5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Measure saved = (Measure) stored(measure);
        assertEquals(EventStatus.Taken, saved.status);
        // 72.5 is exact as a float, so a zero delta works.
        assertEquals(72.5f, saved.firstValue, 0f);
    }

    @Test
    public void monthCalendarJumpsToThePickedDay() throws Exception {
        MainActivity main = start();
        // Read from the content container before the calendar is opened.
        CalendarFragment calendar = (CalendarFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        Shadows.shadowOf(main).clickMenuItem(R.id.action_calendar);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(calendar.isCalendarVisible());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // Calls the calendar's selection listener directly with the day three days ahead.
        calendar.calendarView.dateSelectedListener.onDateSelected(calendar.calendarView.getCalendarView(), CalendarDay.from(day), true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(25003, calendar.pager.getCurrentItem());
        assertFalse(calendar.isCalendarVisible());
    }

    @Test
    public void newsOpensTheNewsPageAndMarksItSeen() throws Exception {
        MainActivity main = start();
        Shadows.shadowOf(main).clickMenuItem(R.id.action_news);
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only the presence of the preference key is checked, not its value.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).contains(main.getString(2131952102)));
    }

    @Test
    public void aFreshStartCentresTheCarouselOnTheStoredProfile() throws Exception {
        // Anna is stored as the recent profile before the start, so the fresh start must centre
        // her card.
        Profile anna = new Profile();
        anna.firstName = "Anna";
        e_2.a_5.createEntity(anna, Profile.class);
        Context app = RuntimeEnvironment.getApplication();
        CommonUtils.putIntPref(anna.id, app.getString(R.string.key_recent_profile_id), app);
        // started by a tap, as from the launcher: in touch mode no card takes focus and scrolls itself into view
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = start();
        Rect card = new Rect();
        Rect carousel = new Rect();
        ((View) await(() -> find(main.recyclerView, "Anna")).getParent()).getGlobalVisibleRect(card);
        main.recyclerView.getGlobalVisibleRect(carousel);
        // Compares horizontal centres only, in window coordinates.
        assertEquals(carousel.centerX(), card.centerX());
    }

    @Test
    public void choosingAProfileInTheCarouselOrTheCollapsedBarsSpinnerListsItsIntakes() throws Exception {
        // This intake belongs to the first profile. The second is moved to Anna before the screen
        // starts.
        medication("4 tablets");
        Profile anna = new Profile();
        anna.firstName = "Anna";
        e_2.a_5.createEntity(anna, Profile.class);
        Medication annas = medication("5 tablets");
        annas.profile = anna;
        e_2.a_5.updateEntity(annas, Medication.class);
        MainActivity main = start();
        // Waits until the list has loaded before the carousel is checked.
        row(main, "4 tablets");
        // the carousel lists All, Myself and Anna; a tap scrolls Anna to the centre, which chooses her
        assertTrue(main.recyclerView.isShown());
        assertFalse(main.profileSpinner.isShown());
        assertEquals(3, main.recyclerView.getAdapter().getItemCount());
        ((View) await(() -> find(main.recyclerView, "Anna")).getParent()).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The choice is stored as the recent profile. The 1 is returned only if the key is
        // missing.
        assertEquals(anna.id, CommonUtils.getIntPref(1, main.getString(R.string.key_recent_profile_id), main));
        RecyclerView list = (RecyclerView) row(main, "5 tablets").getParent();
        // Anna's list shows her intake and hides the first profile's.
        assertNull(find(main.getWindow().getDecorView(), "4 tablets"));
        // scrolling the day list collapses the bar: the spinner takes the title's place; All lists both
        list.nestedScrollBy(0, 400);
        ShadowLooper.idleMainLooper();
        assertTrue(main.profileSpinner.isShown());
        // Spinner position 0 is the All profile, which stores ALL_PROFILE's id and shows a profile
        // icon on each row.
        main.profileSpinner.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals(Profile.ALL_PROFILE.id, CommonUtils.getIntPref(1, main.getString(R.string.key_recent_profile_id), main));
        assertTrue(row(main, "4 tablets").findViewById(R.id.profile_icon).isShown());
        assertTrue(row(main, "5 tablets").isShown());
    }

    /**
     * A phone-sized screen, so the test covers the month view's fit at that size.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void monthViewAtPhoneSizeShowsAndPicksTheLastDayOfTheMonth() throws Exception {
        MainActivity main = start();
        CalendarFragment calendar = (CalendarFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        Shadows.shadowOf(main).clickMenuItem(R.id.action_calendar);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Calendar today = Calendar.getInstance();
        int last = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        // the current month's page comes first in the pager; its last day lies wholly inside the opened view
        View day = find(calendar.calendarView, String.valueOf(last));
        Rect shown = new Rect();
        // Fully visible: the visible part is as tall as the view itself.
        assertTrue(day.getGlobalVisibleRect(shown));
        assertEquals(day.getHeight(), shown.height());
        day.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // On the 10th of a 31-day month this expects 25021, the last day's offset of 21 added to
        // 25000.
        assertEquals(25000 + last - today.get(Calendar.DAY_OF_MONTH), calendar.pager.getCurrentItem());
        assertFalse(calendar.isCalendarVisible());
    }
}
