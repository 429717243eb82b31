/*
 * Edits one Medication. onCreate takes the entity from the intent extra or makes a new one, and
 * stores it in event before super.onCreate runs. For a stored medication, initViews fills the
 * dosage, unit, medicine name and date, disables those inputs and locks the presenter; for a new
 * one, it starts a BackgroundLoadTask and readies the medicine input and unit listener. onResult
 * receives a Recipe, or null, from a dialog and keeps it in the recipe field. save copies that
 * recipe onto a new medication together with the chosen unit, medicine and parsed dosage, writes
 * the row with createOrUpdate, starts the reminder task, sets key_need_refresh and closes.
 */
package com.meldaro.mrpillster.edit.events.single;

import app.platform.compat.ReminderAsyncTask;

import app.ui.CommonUtils;

import editing.EventEditPresenter;

import editing.TouchHandler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bumptech.glide.e_2;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.meldaro.mrpillster.components.view.EventAutoCompleteView;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;

import views.MedicineInputView;

import app.editor.BaseEventActivity;

import app.editor.MedicationTitleSource;

import app.ui.adapters.TitledArrayAdapter;

import app.imageloading.BackgroundLoadTask;

import selection.ItemSelectedListener;

import callbacks.DialogCallback;

import views.StoredValueResolved;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class EditMedicationActivity extends BaseEventActivity implements DialogCallback
{
    public static final int DEFAULT_ID = 0;
    public Medication medication;
    /**
     * medicineInput is the inherited medicineSection, taken in initViews. unitSpinner and
     * dosageInput shadow inherited fields of the same names, and save reads the inherited ones.
     */
    public MedicineInputView medicineInput;
    public Spinner unitSpinner;
    public EditText dosageInput;
    public EventEditPresenter presenter;
    /**
     * Set by onResult or, for a stored medication, copied from it in initViews; null means no
     * recipe is linked.
     */
    public Recipe recipe;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        if (getIntent().hasExtra("com.meldaro.mrpillster.entity"))
        {
            medication = (Medication) getIntent().getSerializableExtra("com.meldaro.mrpillster.entity");
        } else {
            medication = new Medication();
        }
        event = medication;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void save()
    {
        if (!saveEvent(medication))
        {
            presenter.showValidationError();
            return;
        }

        // Only a new medication collects form values; a stored one is written back as loaded,
        // without the presenter check.
        if (medication.isNew())
        {
            MedicineUnit unit = (MedicineUnit) super.unitSpinner.getSelectedItem();

            // A missing selection, or a unit whose id is -1, ends the save without showing a
            // message.
            if (unit == null || unit.id == -1) {
                return;
            }

            if (!presenter.isValid())
            {
                presenter.showValidationError();
                return;
            }

            // The same error text goes to findMedicine and to the dosage field when parsing fails;
            // a null medicine ends the save.
            String error = getString(2131951946);
            Medicine medicine = medicineInput.findMedicine(error);

            if (medicine == null)
            {
                return;
            }

            try
            {
                // parseFloat accepts "2.5" and trims surrounding spaces, but "1,5" or an empty
                // field throws NumberFormatException, which marks the dosage field and stops
                // before the entity is changed.
                float value = Float.parseFloat(super.dosageInput.getText().toString());
                medication.dosageValue = value;
            } catch (NumberFormatException ex) {
                super.dosageInput.setError(error);
                return;
            }
            medication.recipe = recipe;
            medication.medicine = medicine;
            medication.medicineName = medicine.name;
            medication.medicineUnit = unit;
            // The display dosage is derived from the parsed value and the unit, so both must be
            // assigned first.
            medication.dosage = CommonUtils.formatQuantityWithUnit(medication.dosageValue, unit);
        }
        OrmLiteSqliteOpenHelper helper = e_2.a_5;
        try
        {
            helper.getDao(Medication.class).createOrUpdate(medication);
        } catch (SQLException ex) {
            return;
        }
        Context applicationContext = getApplicationContext();
        ReminderAsyncTask task = new ReminderAsyncTask(1);
        task.payload = new WeakReference<>(applicationContext);
        CommonUtils.executeParallel(task, new Void[0]);
        CommonUtils.putBooleanPref(this, "key_need_refresh", true);
        finish();
    }

    @Override
    public final void initViews(boolean modifyContainsTab)
    {
        super.initViews(true);

        this.medicineInput = medicineSection;
        this.presenter = super.presenter;
        unitSpinner = (Spinner) findViewById(2131362954);
        dosageInput = (EditText) findViewById(2131363173);
        CommonUtils.hideView(findViewById(2131362731));
        CommonUtils.hideView(findViewById(2131362732));
        unitSpinner.setAdapter(new TitledArrayAdapter(this, Collections.singletonList(new MedicationTitleSource(this)), false, !medication.isNew()));
        unitSpinner.setOnTouchListener(new TouchHandler(this, 8));

        if (!medication.isNew())
        {
            LinearLayout row = (LinearLayout) findViewById(2131362396);

            if (medication.recipe != null)
            {
                CommonUtils.hideView(row);
            } else {
                CommonUtils.disableImageView((ImageView) row.findViewById(2131362488));
            }

            CommonUtils.disableEditText(dosageInput);
            CommonUtils.disableSpinner(super.unitSpinner);
            bindIcons();

            // Without a recipe, the medicine input is disabled and shows the stored medicineName;
            // with one, the recipe goes into the field before the spinner adapter is notified.
            if (medication.recipe == null)
            {
                CommonUtils.hideView(findViewById(2131362734));
                MedicineInputView inputView = this.medicineInput;
                CommonUtils.disableImageView((ImageView) ((Activity) inputView.host).findViewById(2131362479));
                CommonUtils.disableEditText((EventAutoCompleteView) inputView.medicineInput);
                inputView = this.medicineInput;
                String name = medication.medicineName;
                ((EventAutoCompleteView) inputView.medicineInput).setText(name);
            } else {
                CommonUtils.disableImageView((ImageView) findViewById(2131362486));
                CommonUtils.disableSpinner(unitSpinner);
                CommonUtils.hideView(findViewById(2131362392));
                recipe = medication.recipe;
                ((ArrayAdapter) unitSpinner.getAdapter()).notifyDataSetChanged();
            }

            dosageInput.setText(CommonUtils.formatWholeOrDecimal(medication.dosageValue));
            // Replaces the adapter set above, on the inherited spinner, with one holding only the
            // stored unit. Its last argument is always true here, since this branch runs only for
            // stored medications.
            super.unitSpinner.setAdapter(new TitledArrayAdapter(this, Collections.singletonList(medication.medicineUnit), true, !medication.isNew()));
            Date date = medication.isTaken() ? medication.takenDate : medication.schedule;
            Calendar calendar = this.calendar;
            calendar.setTime(date);
            dateView.setText(CommonUtils.formatDateTime(this, calendar.getTime()));
            timeView.setText(CommonUtils.formatDate(calendar.getTime()));
            CommonUtils.hideView(findViewById(2131363151));
            selectProfile(medication.profile.id);
            presenter.bind(medication);
            // bind runs before lock, so the presenter already holds the stored values when it is
            // locked.
            presenter.lock();
        } else {
            BackgroundLoadTask task = new BackgroundLoadTask(this);
            CommonUtils.executeParallel(task, new Void[0]);
            // Selection changes are watched only on new medications, whose unit spinner is not
            // disabled.
            super.unitSpinner.setOnItemSelectedListener(new ItemSelectedListener(this, super.unitSpinner));
            this.medicineInput.prepare();
            this.medicineInput.bindMedicine(null);
            selectProfile(CommonUtils.getIntPref(1, getString(2131952079), this));
        }
    }

    @Override
    public final void bindForm(StoredValueResolved resolved)
    {
        resolved.setHomeAsUpEnabled(true);
        resolved.setTitleResource(medication.isNew() ? 2131951839 : 2131951842);
    }

    @Override
    public final void onResult(Object dataOne)
    {
        // The result is stored even when null, so clearing the recipe in the dialog also clears
        // what save would copy.
        Recipe dataInRecipe = (Recipe) dataOne;
        recipe = dataInRecipe;
        ((ArrayAdapter) unitSpinner.getAdapter()).notifyDataSetChanged();

        if (dataInRecipe != null)
        {
            medicineInput.bindMedicine(dataInRecipe);
            ((EventAutoCompleteView) this.medicineInput.medicineInput).setAdapter(null);
            ((EventAutoCompleteView) this.medicineInput.medicineInput).setEnabled(false);

            // With a recipe unit, the inherited spinner moves to the position matching that unit's
            // id; without one, the selection is left as it was.
            if (dataInRecipe.medicineUnit != null)
            {
                Spinner spinner = super.unitSpinner;
                spinner.setSelection(CommonUtils.getSpinnerPositionForId(spinner, dataInRecipe.medicineUnit.id));
            }

            MedicineInputView inputView = this.medicineInput;
            String medicineName = recipe.medicine.name;
            ((EventAutoCompleteView) inputView.medicineInput).setText(medicineName);
        } else {
            this.medicineInput.bindMedicine(null);
            this.medicineInput.prepare();
            ((EventAutoCompleteView) this.medicineInput.medicineInput).setEnabled(true);
        }
    }
}
