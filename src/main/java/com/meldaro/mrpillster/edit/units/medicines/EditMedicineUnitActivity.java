/*
 * Lets the user create or rename a medicine unit and delete an existing one, as a ToolbarActivity
 * that supplies the entity, save and delete hooks. onCreate takes the unit from the intent extra
 * when one is present and fills the name field; without the extra the field stays empty and save
 * builds a new unit. save rejects a blank name or one already used by another unit, then inserts
 * or updates, raises the shared refresh flag and finishes. getDeleteMessage adds the names of
 * recipes that still reference this unit to the confirmation text.
 */
package com.meldaro.mrpillster.edit.units.medicines;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.schedule.Entity;
import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.google.android.material.textfield.TextInputLayout;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.SelectArg;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.events.Recipe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import base.ToolbarActivity;
import transactions.MedicineUnitTransaction;

public class EditMedicineUnitActivity extends ToolbarActivity {

    /**
     * Null until onCreate finds the intent extra or save builds a new unit; getEntity hands this
     * same object to the base class.
     */
    public MedicineUnit medicineUnit;
    public EditText nameEditText;
    public TextInputLayout nameInputLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_medicine_unit_activity);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The presence of the extra alone decides edit mode, which sets both the title and whether
        // the name field is filled.
        if (getIntent().hasExtra("com.meldaro.mrpillster.entity")) {
            medicineUnit = (MedicineUnit)getIntent().getSerializableExtra("com.meldaro.mrpillster.entity");
            actionBar.setTitle(R.string.edit_medicien_unit_activity_title);
        } else {
            actionBar.setTitle(R.string.new_medicien_unit_activity_title);
        }

        nameEditText = (EditText) findViewById(R.id.name);
        nameInputLayout = (TextInputLayout) findViewById(R.id.name_layout);

        if (medicineUnit != null) {
            String name = "";
            // A null or empty stored name leaves the field blank.
            if (medicineUnit.name != null && !medicineUnit.name.isEmpty()) {
                name = medicineUnit.name;
            }
            // Hint animation is off while the text is set, so the floating label takes its raised
            // position at once; the cursor is then moved to the end of the loaded name.
            nameInputLayout.setHintAnimationEnabled(false);
            nameEditText.setText(name);
            nameEditText.setSelection(nameEditText.getText().length());
            nameInputLayout.setHintAnimationEnabled(true);
        }
    }

    @Override
    public final String getDeleteMessage() {
        final DatabaseHelper helper = e_2.a_5;
        List<Recipe> recipes;
        try {
            // Finds recipes whose dosage_measure_id column equals this unit's id; if the query
            // fails the list counts as empty and the dialog shows only the base text.
            recipes = helper.getDao(Recipe.class).queryBuilder().where().eq("dosage_measure_id", medicineUnit.id).query();
        } catch (SQLException e) {
            recipes = new ArrayList<>();
        }
        // A non-empty list starts with one extra newline, leaving a blank line before the names:
        // recipes for medicines A and B yield the base text followed by "\n\nA\nB".
        final StringBuilder message = new StringBuilder(recipes.isEmpty() ? "" : "\n");
        for (Recipe recipe : recipes) {
            message.append("\n").append(recipe.medicine.name);
        }
        return getString(R.string.medicine_unit_removal_confirm_message) + message;
    }

    @Override
    public final void save() {
        // A new unit is built before validation so the typed name can be stored on it and checked.
        if (medicineUnit == null) {
            medicineUnit = new MedicineUnit();
        }

        final String newName = nameEditText.getText().toString();
        if (CommonUtils.isBlank(newName)) {
            nameEditText.setError(getString(R.string.enter_medication_name_error));
            return;
        }
        medicineUnit.name = newName;

        // another unit with the same name exists, or the check failed
        final DatabaseHelper helper = e_2.a_5;
        boolean nameExists;
        try {
            // SelectArg binds the typed name as a query parameter. Leaving out the unit's own id
            // lets an edit keep its current name.
            nameExists = helper.getDao(MedicineUnit.class).queryBuilder().where()
                    .eq("name", new SelectArg(medicineUnit.name)).and()
                    .ne("id", Integer.valueOf(medicineUnit.id)).countOf() != 0L;
        } catch (SQLException e) {
            nameExists = true;
        }
        if (nameExists) {
            nameEditText.setError(getString(R.string.measure_unit_name_exists));
            return;
        }

        // An id of -1 marks a unit never stored, so it is inserted directly; any other id goes
        // through MedicineUnitTransaction inside one transaction, and a failure there shows the
        // error text and keeps the screen open.
        if (medicineUnit.id == -1) {
            e_2.a_5.createEntity(medicineUnit, MedicineUnit.class);
        } else {
            try {
                // operation 0: update
                TransactionManager.callInTransaction(helper.getConnectionSource(),
                        new MedicineUnitTransaction(helper, medicineUnit, 0));
            } catch (SQLException e) {
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Reached only after validation passes and the update, if any, did not throw.
        CommonUtils.putBooleanPref(this, "key_need_refresh", true);

        finishEditing();
    }

    @Override
    public final Entity getEntity() {
        return medicineUnit;
    }

    @Override
    public final void delete(Entity entity) {
        // Works on the entity passed in rather than the field; the refresh flag is written before
        // the transaction starts.
        final MedicineUnit medicineUnit = (MedicineUnit) entity;
        CommonUtils.putBooleanPref(this, "key_need_refresh", true);
        final DatabaseHelper helper = e_2.a_5;
        try {
            // operation 1: delete
            TransactionManager.callInTransaction(helper.getConnectionSource(),
                    new MedicineUnitTransaction(helper, medicineUnit, 1));
        } catch (SQLException e) {
        }
    }
}
