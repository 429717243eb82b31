/*
 * Robolectric tests of the course, measure-schedule and single-event editors, together with the
 * helpers that CatalogueTest and ProfilesTest import. open builds and sets up an activity for a
 * class and intent, and save taps the toolbar save item. Both then call idle, so posted UI work
 * has run before any assertion. Each test fills views, saves, and checks what e_2.a_5 returns.
 * Several checks read get(0) or exact counts, so they rely on no courses, schedules or events
 * being stored when a test starts, while measure type 1 already exists.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.Duration;
import java.util.Calendar;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.EditMeasureScheduleActivity;
import com.meldaro.mrpillster.edit.events.single.EditMeasureActivity;
import com.meldaro.mrpillster.edit.events.single.EditMedicationActivity;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.enums.CycleType;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;

import app.ui.CommonUtils;

import eventtimes.EventTimesAdapter;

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

    static void idle() {
        // Advances the paused main looper by one second of clock time and runs every task due
        // within it; tasks posted for later stay queued.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass is needed because callers pass bare intents. setup drives the activity through
        // create, start, resume and visible before it is returned.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        idle();
        return activity;
    }

    /** Taps the toolbar's save item; true when the editor closed. */
    static boolean save(Activity editor) {
        Shadows.shadowOf(editor).clickMenuItem(R.id.saveButtonToolbar);
        idle();
        // isFinishing turns true once the editor calls finish, and that is the only success signal
        // used here. A refused save leaves the editor open with field errors.
        return editor.isFinishing();
    }

    private static MeasureType temperature() {
        // Tests treat id 1 as the temperature type. Nothing here creates it, so it must already be
        // stored before any test runs.
        return (MeasureType) e_2.a_5.getById(MeasureType.class, 1);
    }

    @Test
    public void newRecipeSavesTheCourseAndItsIntakes() {
        EditRecipeActivity editor = open(EditRecipeActivity.class, new Intent());
        editor.<EditText>findViewById(R.id.actvDrugName).setText("Aspirin");
        editor.<EditText>findViewById(R.id.dosageValueEditText).setText("2");
        assertTrue(save(editor));
        // get(0) relies on this being the only course stored.
        Recipe recipe = (Recipe) e_2.a_5.getAll(Recipe.class).get(0);
        assertEquals("Aspirin", recipe.medicine.name);
        assertTrue(e_2.a_5.getAll(Medication.class).size() > 0);
    }

    @Test
    public void newMeasureScheduleSavesTheScheduleAndItsMeasures() {
        EditMeasureScheduleActivity editor = open(EditMeasureScheduleActivity.class,
                new Intent().putExtra("com.meldaro.mrpillster.measure_type", temperature()));
        assertTrue(save(editor));
        MeasureSchedule schedule = (MeasureSchedule) e_2.a_5.getAll(MeasureSchedule.class).get(0);
        assertEquals(temperature().name, schedule.measureType.name);
        // More than one measure must come from the single saved schedule.
        assertTrue(e_2.a_5.getAll(Measure.class).size() > 1);
    }

    @Test
    public void newSingleMedicationIsStoredAsTakenNow() {
        EditMedicationActivity editor = open(EditMedicationActivity.class, new Intent());
        editor.<EditText>findViewById(R.id.actvDrugName).setText("Ibuprofen");
        editor.<EditText>findViewById(R.id.dosageValueEditText).setText("1.5");
        assertTrue(save(editor));
        Medication medication = (Medication) e_2.a_5.getAll(Medication.class).get(0);
        assertEquals("Ibuprofen", medication.medicineName);
        // The dosage text 1.5 must parse to exactly the float 1.5, checked with zero tolerance.
        assertEquals(1.5f, medication.dosageValue, 0);
        // With no day_offset extra, the intake is stored as Taken.
        assertEquals(EventStatus.Taken, medication.status);
    }

    @Test
    public void newSingleMeasureKeepsTheTypedValue() {
        EditMeasureActivity editor = open(EditMeasureActivity.class,
                new Intent().putExtra("com.meldaro.mrpillster.measure_type", temperature()));
        // The value is typed into the reminder panel's first input. 36.6 must come back as
        // firstValue within 0.001, since it is stored as a float.
        editor.reminderPanel.firstInput.setText("36.6");
        assertTrue(save(editor));
        Measure measure = (Measure) e_2.a_5.getAll(Measure.class).get(0);
        assertEquals(36.6f, measure.firstValue, 0.001);
        assertEquals(EventStatus.Taken, measure.status);
    }

    @Test
    public void singleIntakeRefusesAnEmptyMedicineWithTheFieldsError() {
        EditMedicationActivity editor = open(EditMedicationActivity.class, new Intent());
        editor.<EditText>findViewById(R.id.dosageValueEditText).setText("1");
        assertFalse(save(editor));
        // Without a medicine name, the field's error text must equal the error_input_not_filled
        // string, and nothing is stored.
        assertEquals(editor.getString(R.string.error_input_not_filled),
                editor.<EditText>findViewById(R.id.actvDrugName).getError().toString());
        assertEquals(0, e_2.a_5.getAll(Medication.class).size());
    }

    /**
     * Unlike CatalogueTest.newRecipe, this neither saves nor sets a dosage. Callers choose when to
     * save, which lets them test refusals.
     */
    private static EditRecipeActivity newRecipe(String medicine, String days) {
        EditRecipeActivity editor = open(EditRecipeActivity.class, new Intent());
        editor.<EditText>findViewById(R.id.actvDrugName).setText(medicine);
        editor.<EditText>findViewById(R.id.daysCount).setText(days);
        return editor;
    }

    @Test
    public void courseEditorRefusesAMissingMedicineOrDaysCount() {
        // A name that is a single space counts as missing, and a days count of 0 is refused too.
        // Neither attempt stores a course.
        EditRecipeActivity editor = newRecipe(" ", "10");
        assertFalse(save(editor));
        assertNotNull(editor.<EditText>findViewById(R.id.actvDrugName).getError());
        editor = newRecipe("Aspirin", "0");
        assertFalse(save(editor));
        assertNotNull(editor.<EditText>findViewById(R.id.daysCount).getError());
        assertEquals(0, e_2.a_5.getAll(Recipe.class).size());
    }

    @Test
    public void editingACourseKeepsOneCourseAndCopyingMakesASecond() {
        EditRecipeActivity editor = newRecipe("Aspirin", "5");
        assertTrue(save(editor));
        // The intake count after the first save is the baseline. Saving an unchanged edit opened
        // by entity_id must keep one course and the same intakes. A copy opened by copy_recipe_id
        // prefills the name and, once saved, doubles both counts.
        int intakes = e_2.a_5.getAll(Medication.class).size();
        assertTrue(save(open(EditRecipeActivity.class,
                new Intent().putExtra("com.meldaro.mrpillster.entity_id", editor.recipe.id))));
        assertEquals(1, e_2.a_5.getAll(Recipe.class).size());
        assertEquals(intakes, e_2.a_5.getAll(Medication.class).size());

        EditRecipeActivity copy = open(EditRecipeActivity.class,
                new Intent().putExtra("com.meldaro.mrpillster.copy_recipe_id", editor.recipe.id));
        assertEquals("Aspirin", copy.<EditText>findViewById(R.id.actvDrugName).getText().toString());
        assertTrue(save(copy));
        assertEquals(2, e_2.a_5.getAll(Recipe.class).size());
        assertEquals(2 * intakes, e_2.a_5.getAll(Medication.class).size());
    }

    @Test
    public void measureScheduleOnCertainDaysNeedsADay() {
        EditMeasureScheduleActivity editor = open(EditMeasureScheduleActivity.class,
                new Intent().putExtra("com.meldaro.mrpillster.measure_type", temperature()));
        // Switching the regime and idling lets the day checkboxes be in place before they are all
        // unticked. With none ticked, the save is refused.
        editor.dateSelector.regimeGroup.check(R.id.regime_certain_days);
        idle();
        for (int id : editor.dateSelector.checkBoxIds) {
            editor.<CheckBox>findViewById(id).setChecked(false);
        }
        assertFalse(save(editor));
        editor.<CheckBox>findViewById(editor.dateSelector.checkBoxIds[0]).setChecked(true);
        assertTrue(save(editor));
        // With only the first checkbox ticked, the first time's daysOfWeek must be stored as 1.
        assertEquals(1, ((MeasureSchedule) e_2.a_5.getAll(MeasureSchedule.class).get(0)).getFirstTime().daysOfWeek);
    }

    @Test
    public void aSingleIntakeForTomorrowIsScheduled() {
        // day_offset 1 makes the intake future-dated, so it is stored as Scheduled rather than
        // Taken. Before that, the non-numeric dosage abc is refused.
        EditMedicationActivity editor = open(EditMedicationActivity.class,
                new Intent().putExtra("com.meldaro.mrpillster.day_offset", 1));
        editor.<EditText>findViewById(R.id.actvDrugName).setText("Ibuprofen");
        editor.<EditText>findViewById(R.id.dosageValueEditText).setText("abc");
        assertFalse(save(editor));
        editor.<EditText>findViewById(R.id.dosageValueEditText).setText("1");
        assertTrue(save(editor));
        assertEquals(EventStatus.Scheduled, ((Medication) e_2.a_5.getAll(Medication.class).get(0)).status);
    }

    @Test
    public void aCustomCycleStoresEachPartWithItsOwnUnit() {
        EditMeasureScheduleActivity editor = open(EditMeasureScheduleActivity.class,
                new Intent().putExtra("com.meldaro.mrpillster.measure_type", temperature()));
        editor.dateSelector.regimeGroup.check(R.id.regime_cycle);
        idle();
        Spinner cycles = editor.findViewById(R.id.cycle_type);
        // The Custom position is looked up from CycleType.Custom.id. The unit spinners, by
        // contrast, are set by enum ordinal, which assumes their items follow
        // MedicationDaysCountType order.
        cycles.setSelection(CommonUtils.getSpinnerPositionForId(cycles, CycleType.Custom.id));
        idle();
        editor.<EditText>findViewById(R.id.current_cycle).setText("3");
        editor.<Spinner>findViewById(R.id.current_cycle_type).setSelection(MedicationDaysCountType.Weeks.ordinal());
        editor.<EditText>findViewById(R.id.pause_cycle).setText("4");
        editor.<Spinner>findViewById(R.id.pause_cycle_type).setSelection(MedicationDaysCountType.Days.ordinal());
        idle();
        assertTrue(save(editor));
        // 3 weeks on followed by a 4-day pause must be stored as the template 3w+4d, each part
        // with its own unit letter.
        assertEquals("3w+4d", ((MeasureSchedule) e_2.a_5.getAll(MeasureSchedule.class).get(0)).cycleCustomTemplate);
    }

    @Test
    public void changingABlocksLengthMovesTheBlocksAfterIt() {
        EditRecipeActivity editor = newRecipe("Aspirin", "5");
        // The add control is taken as the second child of the list's parent. After two clicks,
        // times.get(2) must exist.
        View add = ((ViewGroup) editor.dateSelector.list.getParent()).getChildAt(1);
        add.performClick();
        add.performClick();
        idle();
        ((EventTimesAdapter.EventTimeHolder) editor.dateSelector.list.findViewHolderForAdapterPosition(1))
                .countInput.setText("3");
        idle();
        assertTrue(save(editor));
        Calendar afterTheSecond = Calendar.getInstance();
        afterTheSecond.setTime(editor.recipe.times.get(1).startDate);
        afterTheSecond.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(afterTheSecond.getTime(), editor.recipe.times.get(2).startDate);
    }
}
