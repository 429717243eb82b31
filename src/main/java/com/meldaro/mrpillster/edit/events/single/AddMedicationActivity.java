/*
 * Screen for adding one medication entry. It hides the measure rows inherited from the base
 * screen, builds a one-item recipe spinner and a unit spinner filled by a loader, then applies the
 * stored current recipe. setRecipe pre-fills and locks the medicine field when a recipe is given
 * and unlocks it on null. saveMedication checks the input, fills the reused Medication instance,
 * stores it, reschedules events and closes. initViews must run before setRecipe or saveMedication,
 * because both use the spinners it assigns.
 */
package com.meldaro.mrpillster.edit.events.single;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.ListSpinnerAdapter;
import com.meldaro.mrpillster.components.common.RecipeAware;
import com.meldaro.mrpillster.components.common.SpinnerItem;
import com.meldaro.mrpillster.components.dialogs.profile.ProfileSelectDialog;
import com.meldaro.mrpillster.components.view.EventAutoCompleteView;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.edit.events.BaseEventActivity;
import com.meldaro.mrpillster.edit.units.medicines.EditMedicineUnitActivity;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.RecipeSource;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.notification.schedulers.events.EventScheduler;
import com.meldaro.mrpillster.utils.Args;
import com.meldaro.mrpillster.utils.DosageUtils;
import com.meldaro.mrpillster.utils.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddMedicationActivity extends BaseMedicationActivity implements RecipeAware {

    /**
     * One instance per screen; each save binds the form into it and then overwrites its recipe,
     * medicine, unit and dosage fields.
     */
    private Medication medication = new Medication();

    private Spinner recipeSpinner;
    /**
     * Null means no recipe; the recipe spinner's label reads this field each time it is drawn.
     */
    private Recipe currentRecipe;

    @Override
    public final void initViews(boolean fromState) {
        super.initViews(fromState);
        findViewById(R.id.ll_number_measures).setVisibility(View.GONE);
        findViewById(R.id.ll_picture_measures).setVisibility(View.GONE);
        recipeSpinner = (Spinner) findViewById(R.id.medication_recipe_spinner);
        // The single item computes its label on every draw, so setRecipe only needs
        // notifyDataSetChanged to refresh the text, not a new list.
        recipeSpinner.setAdapter(new ListSpinnerAdapter(this, Arrays.asList(
                new SpinnerItem() {
                    @Override
                    public String getLabel() {
                        if (currentRecipe == null) return getString(R.string.medication_no_recipe);
                        return currentRecipe.medicine.name;
                    }

                    @Override
                    public int getItemId() {
                        return 0;
                    }
                }), false));
        // Both branches return true, so every touch is consumed and the spinner's own dropdown
        // never opens; releasing the finger opens the profile dialog instead, passing the selected
        // profile id cast to int.
        recipeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ProfileSelectDialog dialog = new ProfileSelectDialog();
                    dialog.setArguments(Args.bundleOf("com.meldaro.mrpillster.profile_id",
                            (int) profileSpinner.getSelectedItemId()));
                    dialog.show(getSupportFragmentManager(), ProfileSelectDialog.class.getName());
                    return true;
                }
                return true;
            }
        });
        // Selecting a unit is handled by the shared listener, given the unit editor screen and
        // request code 101.
        unitSpinner.setOnItemSelectedListener(new BaseEventActivity.UnitSelectedListener(this, unitSpinner,
                EditMedicineUnitActivity.class, 101));
        getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Void>() {

            // The list lives in the callbacks object, so it survives loader restarts; once filled,
            // onStartLoading skips the query and delivers nothing new.
            List<MedicineUnit> units = new ArrayList<>();

            @SuppressLint("StaticFieldLeak")
            @Override
            public Loader<Void> onCreateLoader(int id, Bundle args) {
                return new Loader<Void>(AddMedicationActivity.this) {
                    @Override
                    protected void onStartLoading() {
                        if (units.isEmpty()) {
                            units.clear();
                            units.addAll(DatabaseManager.instance.queryAll(MedicineUnit.class));
                            // Two extra entries, an add entry and a recipe-select entry, always
                            // follow the stored units, so the list never has fewer than two items.
                            units.add(new MedicineUnit(String.format("- %s -", getString(R.string.common_add)), (byte) 0));
                            units.add(new MedicineUnit(getString(R.string.recipe_select_item), (byte) 0));
                            deliverResult(null);
                        }
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<Void> loader, Void data) {
                unitSpinner.setAdapter(new ListSpinnerAdapter(AddMedicationActivity.this, units, true));
                // A count of 2 means no stored units exist, so position 1, the recipe-select
                // entry, is chosen; with three stored units the count is 5 and position 0, the
                // first stored unit, is chosen.
                unitSpinner.setSelection(unitSpinner.getCount() == 2 ? 1 : 0);
            }

            @Override
            public void onLoaderReset(Loader<Void> loader) {

            }
        });
        // The form is reset to no source before the stored current recipe is applied, which may
        // itself be null.
        helper.clear();
        helper.fill((RecipeSource) null);
        setRecipe(Preferences.getCurrentRecipe(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarHelper().getToolbar().setTitle(R.string.common_add);
    }

    @Override
    public final void saveMedication() {
        bindMedication(medication);
        MedicineUnit unit = (MedicineUnit) unitSpinner.getSelectedItem();
        // With no selection, or an entry whose id is -1, the method returns without showing any
        // error.
        if (unit == null || unit.id == -1) return;
        if (!validator.isValid()) {
            validator.showError();
            return;
        }
        String invalidValue = getString(R.string.error_invalid_value);
        // The helper receives the error text to show; a null result ends the save.
        Medicine medicine = (Medicine) helper.getMedicine(invalidValue);
        if (medicine == null) return;
        try {
            // Text such as "1,5" makes parseFloat throw, so the error is set on the dosage field
            // and nothing is saved.
            medication.dosageValue = Float.parseFloat(dosageInput.getText().toString());
        } catch (NumberFormatException ex) {
            dosageInput.setError(invalidValue);
            return;
        }
        medication.recipe = currentRecipe;
        medication.medicine = medicine;
        medication.medicineName = medicine.name;
        medication.medicineUnit = unit;
        // The stored dosage is derived from the parsed value together with the chosen unit.
        medication.dosage = DosageUtils.calculateDosage(medication.dosageValue, unit);
        DatabaseManager.instance.save(medication, Medication.class);
        // Events are rescheduled only after the save, and the refresh flag is stored as true
        // before the screen closes.
        new EventScheduler().schedule(this, true);
        Preferences.putBoolean(this, "key_need_refresh", true);
        finish();
    }

    @Override
    public final void setRecipe(Object obj) {
        // The argument may be null, which clears the recipe and runs the else branch.
        Recipe recipe = (Recipe) obj;
        currentRecipe = recipe;
        ((ArrayAdapter) recipeSpinner.getAdapter()).notifyDataSetChanged();
        if (recipe != null) {
            helper.fill(recipe);
            ((EventAutoCompleteView) helper.medicineInput).setAdapter(null);
            helper.medicineInput.setEnabled(false);
            if (recipe.medicineUnit != null) {
                // The unit is matched by id only when the recipe carries one; otherwise the
                // current selection stays.
                unitSpinner.setSelection(Args.positionOf(unitSpinner, recipe.medicineUnit.id));
            }
            helper.medicineInput.setText(recipe.medicine.name);
        } else {
            // Reverses the recipe case by emptying the helper and making the medicine field
            // editable again.
            helper.fill((RecipeSource) null);
            helper.clear();
            helper.medicineInput.setEnabled(true);
        }
    }

}
