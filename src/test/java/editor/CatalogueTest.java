/*
 * Robolectric tests that drive the catalogue editors through their real screens. Each test opens
 * an activity from an intent, fills its fields, taps save or delete in the toolbar menu, and then
 * reads the stored entities back through e_2.a_5 to check what was written or removed. The open,
 * save and idle helpers come from EditorsTest, so every step lets the main looper run before the
 * test asserts. The local edit, delete and all helpers wrap the repeated steps of this file.
 * Several tests rely on list order: a new row is expected at the index equal to the count taken
 * before saving.
 */
package editor;

import static editor.EditorsTest.open;
import static editor.EditorsTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.measures.MeasureViewHolder;
import app.measures.MeasuresFragment;
import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.components.bottomsheets.measures.add.EditMeasuresListActivity;
import com.meldaro.mrpillster.edit.events.single.EditMeasureActivity;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.EditMeasureScheduleActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.edit.medicine.EditMedicineActivity;
import com.meldaro.mrpillster.edit.units.measures.EditMeasureTypeActivity;
import com.meldaro.mrpillster.edit.units.medicines.EditMedicineUnitActivity;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.squareup.picasso.PicassoProvider;

import java.io.Serializable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The catalogue editors: measure types, medicines and medicine units, their unique names and what deleting takes. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Before
    public void startPicasso() {
        // Same setup as in EditorsTest; it runs before each test so that it is in place before any
        // screen is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Puts the entity under the shared entity key only when one is given, so a null entity opens a
     * blank editor for a new item. It then types name into the EditText with id nameId. Nothing is
     * saved here: callers pass the result to save, or change more fields first.
     */
    private static Activity edit(Class<? extends Activity> screen, Serializable entity, int nameId, String name) {
        Intent intent = new Intent();
        if (entity != null) {
            intent.putExtra("com.meldaro.mrpillster.entity", entity);
        }
        Activity editor = open(screen, intent);
        editor.<EditText>findViewById(nameId).setText(name);
        return editor;
    }

    /** Taps delete and confirms. */
    private static void delete(Activity editor) {
        Shadows.shadowOf(editor).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog only posts work to the main looper, so idling here lets the delete
        // finish before the caller counts rows.
        EditorsTest.idle();
    }

    /**
     * Returns a raw List of whatever e_2.a_5.getAll gives for the class. Callers cast each element
     * themselves and index it by position.
     */
    private static List all(Class type) {
        return e_2.a_5.getAll(type);
    }

    @Test
    public void newMeasureTypeComesAfterTheOthers() {
        // The count before saving is the index where the new type is expected. For example, with
        // three types stored, the new one is read at index 3 and must have position 4.
        int types = all(MeasureType.class).size();
        Activity editor = edit(EditMeasureTypeActivity.class, null, R.id.input_0, "Oxygen");
        editor.<EditText>findViewById(R.id.input_1).setText("%");
        assertTrue(save(editor));
        MeasureType type = (MeasureType) all(MeasureType.class).get(types);
        assertEquals("Oxygen", type.name);
        assertEquals(types + 1, type.position);
        // A successful save also hands the stored type back in the editor's result intent, under
        // the entity key.
        assertNotNull(Shadows.shadowOf(editor).getResultIntent().getSerializableExtra("com.meldaro.mrpillster.entity"));
    }

    @Test
    public void newMedicineTakesTheNameTypedInTheCourseEditor() {
        // No name is typed here. The medicine name comes only from the add_medicine extra. The
        // final count of one Medicine shows the test starts with none stored.
        Activity editor = open(EditMedicineActivity.class,
                new Intent().putExtra("com.meldaro.mrpillster.add_medicine", "Paracetamol"));
        assertTrue(save(editor));
        assertEquals("Paracetamol", ((Medicine) Shadows.shadowOf(editor).getResultIntent()
                .getSerializableExtra("com.meldaro.mrpillster.entity")).name);
        assertEquals(1, all(Medicine.class).size());
    }

    @Test
    public void newMedicineUnitIsStored() {
        int units = all(MedicineUnit.class).size();
        assertTrue(save(edit(EditMedicineUnitActivity.class, null, R.id.name, "sachets")));
        // The new unit is read at the old count, so it must be appended after the existing units.
        assertEquals("sachets", ((MedicineUnit) all(MedicineUnit.class).get(units)).name);
    }

    @Test
    public void namesAreUniqueAndRequired() {
        // Index 2 supplies an existing type whose name is reused. A new editor with that name must
        // refuse to save and set an error on the field. Reopening that same type with its own name
        // still saves, so the clash is not counted against the type being edited.
        MeasureType pulse = (MeasureType) all(MeasureType.class).get(2);
        Activity type = edit(EditMeasureTypeActivity.class, null, R.id.input_0, pulse.name);
        assertFalse(save(type));
        assertNotNull(type.<EditText>findViewById(R.id.input_0).getError());
        assertTrue(save(edit(EditMeasureTypeActivity.class, pulse, R.id.input_0, pulse.name)));

        // The first stored unit's name is refused for a new unit in the same way. A name that is
        // only a space counts as empty and gets the exact error text Enter a name.
        MedicineUnit unit = (MedicineUnit) all(MedicineUnit.class).get(0);
        assertFalse(save(edit(EditMedicineUnitActivity.class, null, R.id.name, unit.name)));
        Activity blank = edit(EditMedicineUnitActivity.class, null, R.id.name, " ");
        assertFalse(save(blank));
        assertEquals("Enter a name", blank.<EditText>findViewById(R.id.name).getError().toString());

        // The numeric id is used the same way as the other name-field ids. A second Aspirin is
        // refused with a field error, and only the first Medicine remains.
        assertTrue(save(edit(EditMedicineActivity.class, null, 2131362958, "Aspirin")));
        Activity medicine = edit(EditMedicineActivity.class, null, 2131362958, "Aspirin");
        assertFalse(save(medicine));
        assertNotNull(medicine.<EditText>findViewById(2131362958).getError());
        assertEquals(1, all(Medicine.class).size());
    }

    /**
     * Creates a course with just a medicine name and dosage 1, and asserts that it saved. It
     * returns the activity's recipe field, whose medicine and medicineUnit the later tests reopen.
     */
    private static Recipe newRecipe(String medicine) {
        EditRecipeActivity editor = open(EditRecipeActivity.class, new Intent());
        editor.<EditText>findViewById(R.id.actvDrugName).setText(medicine);
        editor.<EditText>findViewById(R.id.dosageValueEditText).setText("1");
        assertTrue(save(editor));
        return editor.recipe;
    }

    @Test
    public void renamingAMedicineRenamesItsIntakesAndDeletingItTakesItsCourses() {
        Recipe recipe = newRecipe("Aspirin");
        // Marks the first intake as Taken and writes it back, so at least one intake is in a
        // finished status when the rename happens.
        Medication taken = (Medication) all(Medication.class).get(0);
        taken.status = EventStatus.Taken;
        e_2.a_5.updateEntity(taken, Medication.class);
        Activity editor = edit(EditMedicineActivity.class, recipe.medicine, 2131362958, "Aspirin C");
        assertTrue(save(editor));
        int renamed = 0;
        for (Object medication : all(Medication.class)) {
            // Intakes whose status is in FINISHED_STATUSES keep the old name, and every other
            // intake must show the new one. The renamed counter makes the test fail if no intake
            // was renamed at all.
            boolean finished = DatabaseHelper.FINISHED_STATUSES.contains(((Medication) medication).status);
            assertEquals(finished ? "Aspirin" : "Aspirin C", ((Medication) medication).medicineName);
            renamed += finished ? 0 : 1;
        }
        assertTrue(renamed > 0);
        // A second course keeps another medicine in use. This lets the delete below be checked to
        // leave exactly one course, one medicine and only that medicine's intakes.
        newRecipe("Other");
        // The medicine is fetched again by id instead of reusing recipe.medicine, so the editor is
        // opened with the renamed stored copy.
        delete(open(EditMedicineActivity.class, new Intent().putExtra("com.meldaro.mrpillster.entity",
                (Serializable) e_2.a_5.getById(Medicine.class, recipe.medicine.id))));
        assertEquals(1, all(Recipe.class).size());
        assertEquals(1, all(Medicine.class).size());
        for (Object medication : all(Medication.class)) {
            assertEquals("Other", ((Medication) medication).medicineName);
        }
    }

    @Test
    public void deletingAUnitOrAMeasureTypeTakesWhatUsesIt() {
        Recipe recipe = newRecipe("Aspirin");
        delete(open(EditMedicineUnitActivity.class,
                new Intent().putExtra("com.meldaro.mrpillster.entity", recipe.medicineUnit)));
        // Deleting the course's unit must remove the course and every intake, leaving zero of
        // each.
        assertEquals(0, all(Recipe.class).size());
        assertEquals(0, all(Medication.class).size());

        // A schedule for type 1 is saved first, so deleting the type has schedules and measures to
        // remove. Afterwards the type itself must no longer be found by id.
        MeasureType temperature = (MeasureType) e_2.a_5.getById(MeasureType.class, 1);
        assertTrue(save(open(EditMeasureScheduleActivity.class,
                new Intent().putExtra("com.meldaro.mrpillster.measure_type", temperature))));
        delete(open(EditMeasureTypeActivity.class, new Intent().putExtra("com.meldaro.mrpillster.entity", temperature)));
        assertEquals(0, all(MeasureSchedule.class).size());
        assertEquals(0, all(Measure.class).size());
        assertEquals(null, e_2.a_5.getById(MeasureType.class, 1));
    }

    private static RecyclerView measuresDialog(MainActivity main) {
        // Shows the add-measure dialog on main and idles so the fragment is attached. It then
        // returns the list of the fragment found under the dialog's tag. If no fragment is under
        // that tag, reading recyclerView throws a NullPointerException.
        CommonUtils.showAddMeasureDialog(main, true, 0);
        EditorsTest.idle();
        return ((MeasuresFragment) main.getSupportFragmentManager()
                .findFragmentByTag("com.meldaro.mrpillster.add_measure_dialog")).recyclerView;
    }

    @Test
    public void measuresDialogOpensASingleMeasureOfTheTappedType() {
        MainActivity main = open(MainActivity.class, new Intent());
        RecyclerView rows = measuresDialog(main);
        // At this point no type is unticked, so there is one row per stored type.
        assertEquals(all(MeasureType.class).size(), rows.getAdapter().getItemCount());
        // Tapping row 1 must start the single-measure editor with the type at index 1 of the
        // stored list, which means the rows follow the stored order.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EditMeasureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((MeasureType) all(MeasureType.class).get(1)).name,
                ((MeasureType) next.getSerializableExtra("com.meldaro.mrpillster.measure_type")).name);
    }

    @Test
    public void aTypeUncheckedInTheTypesListLeavesTheMeasuresDialog() {
        EditMeasuresListActivity list = open(EditMeasuresListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.list);
        ((MeasureViewHolder) rows.findViewHolderForAdapterPosition(0)).checkBox.performClick();
        assertFalse(((MeasureType) all(MeasureType.class).get(0)).isSelected);
        assertEquals(all(MeasureType.class).size() - 1,
                measuresDialog(open(MainActivity.class, new Intent())).getAdapter().getItemCount());
    }

    @Test
    public void aTypeSavedWithPicturesTickedAsksForAPicture() {
        Activity editor = edit(EditMeasureTypeActivity.class, null, R.id.input_0, "Sleep");
        RadioGroup kinds = editor.findViewById(R.id.radio_group_options);
        // Buttons are matched by their visible label, so this relies on the label reading Pictures
        // in the test locale.
        for (int i = 0; i < kinds.getChildCount(); i++) {
            if ("Pictures".contentEquals(((RadioButton) kinds.getChildAt(i)).getText())) {
                kinds.getChildAt(i).performClick();
            }
        }
        assertTrue(save(editor));
        MainActivity main = open(MainActivity.class, new Intent());
        RecyclerView rows = measuresDialog(main);
        // The new type is expected as the last row. Scrolling and idling first makes the
        // RecyclerView bind a holder at that position; otherwise findViewHolderForAdapterPosition
        // can return null.
        int last = rows.getAdapter().getItemCount() - 1;
        rows.scrollToPosition(last);
        EditorsTest.idle();
        rows.findViewHolderForAdapterPosition(last).itemView.performClick();
        // The intent the dialog started is opened as a real activity. For this type the panel has
        // no first text input, and the last child of reminderDetails must hold three views.
        EditMeasureActivity value = open(EditMeasureActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        assertNull(value.reminderPanel.firstInput);
        ViewGroup row = (ViewGroup) value.reminderPanel.reminderDetails;
        assertEquals(3, ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildCount());
    }
}
