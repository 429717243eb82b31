/*
 * Creates or edits a Medicine's name, description and icon. onCreate reads the optional entity
 * extra, sets the title, finds the inputs, binds the IconPicker and calls init. init fills the
 * inputs from the medicine or prefills the name from the add_medicine extra. save rejects a blank
 * or duplicate name, then either creates the medicine or copies its new name onto medications
 * before updating it. delete removes the entity it is given along with its recipes and
 * medications, while getDeleteMessage counts those dependants for the confirmation text from the
 * medicine field.
 */
package com.meldaro.mrpillster.edit.medicine;

import icons.IconPicker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.e_2;
import com.google.android.material.textfield.TextInputLayout;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.enums.EventStatus;

import app.ui.CommonUtils;

import app.platform.compat.ReminderAsyncTask;

import app.schedule.Entity;

import base.ToolbarActivity;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

public class EditMedicineActivity extends ToolbarActivity
{
    /**
     * Null until an entity extra is read or save first runs; after that, save keeps reusing the
     * same object.
     */
    public Medicine medicine;
    public EditText nameInput;
    public EditText descriptionInput;
    public TextInputLayout nameLayout;
    public TextInputLayout descriptionLayout;
    public IconPicker iconPicker;

    public final void init()
    {
        if (medicine != null)
        {
            // Hint animation is turned off while text is set, so the floating hints move straight
            // to their raised position, then turned back on for typing. The cursor goes to the
            // end, e.g. offset 7 after "Aspirin".
            nameLayout.setHintAnimationEnabled(false);
            descriptionLayout.setHintAnimationEnabled(false);
            nameInput.setText(medicine.name);
            nameInput.setSelection(nameInput.getText().length());
            descriptionInput.setText(medicine.description);
            nameLayout.setHintAnimationEnabled(true);
            descriptionLayout.setHintAnimationEnabled(true);
        } else {
            // A new medicine may arrive with a suggested name, which is set the same way.
            String extra = getIntent().getStringExtra("com.meldaro.mrpillster.add_medicine");
            if (extra != null)
            {
                nameInput.setText(extra);
                nameLayout.setHintAnimationEnabled(false);
                nameInput.setSelection(nameInput.length());
                nameLayout.setHintAnimationEnabled(true);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558432);
        getTitleBar().setHomeAsUpEnabled(true);

        if (getIntent().hasExtra("com.meldaro.mrpillster.entity"))
        {
            medicine = (Medicine) getIntent().getSerializableExtra("com.meldaro.mrpillster.entity");
            getTitleBar().setTitleResource(2131951842);
        } else {
            getTitleBar().setTitleResource(2131951839);
        }

        nameInput = (EditText) findViewById(2131362958);
        descriptionInput = (EditText) findViewById(2131362956);
        nameLayout = (TextInputLayout) findViewById(2131362959);
        descriptionLayout = (TextInputLayout) findViewById(2131362957);
        View view = findViewById(android.R.id.content);

        iconPicker = new IconPicker(view, true);
        iconPicker.bind(medicine);
        // init reads the four input fields, so it must run after they are looked up.
        init();
    }

    /**
     * Order: each linked recipe through deletePlan, then rows matched on medicine_id, then the
     * medicine itself. An SQLException skips the remaining deletions, but the refresh flag and
     * reminder task still run.
     */
    @Override
    public final void delete(Entity entity)
    {
        Medicine medicine = (Medicine) entity;
        DatabaseHelper helper = e_2.a_5;
        try
        {
            List list = helper.getDao(Recipe.class).queryBuilder().where().eq("medicine_id", medicine.id).query();
            list.size();
            for (Recipe recipe : (List<Recipe>) list)
            {
                helper.deletePlan(recipe);
            }
            helper.deleteMedicationsBy(medicine.id, "medicine_id");
            helper.deleteEntity(medicine, Medicine.class);
        } catch (SQLException ex) {}
        CommonUtils.putBooleanPref(this, "key_need_refresh", true);
        Context applicationContext = getApplicationContext();
        ReminderAsyncTask task = new ReminderAsyncTask(1);
        task.payload = new WeakReference<>(applicationContext);
        CommonUtils.executeParallel(task, new Void[0]);
    }

    @Override
    public final String getDeleteMessage()
    {
        // Reads the medicine field, so it needs a stored medicine; a failed count leaves 0, which
        // drops that line.
        OrmLiteSqliteOpenHelper helper = e_2.a_5;
        long recipeCount = 0L;
        try
        {
            recipeCount = helper.getDao(Recipe.class).queryBuilder().where().eq("medicine_id", medicine.id).countOf();
        } catch (SQLException ex) {}
        StringBuilder builder = new StringBuilder();

        if (recipeCount != 0L)
        {
            builder.append("\n").append("\n");
            builder.append(String.format("%s: %d", getString(2131952361), Long.valueOf(recipeCount)));
        }

        OrmLiteSqliteOpenHelper medicationHelper = e_2.a_5;
        long medicationCount = 0L;
        try
        {
            // medications of this medicine not generated from a recipe
            medicationCount = medicationHelper.getDao(Medication.class).queryBuilder().where().eq("medicine_id", medicine.id).and().eq("recipe_id", -1)
                    .and().ne("status", EventStatus.Deleted).countOf();
        } catch (SQLException ex) {}

        // With 2 recipes and 3 medications, the result is the base text, a blank line, the recipe
        // line, a newline and the medication line. With 0 recipes, the medication line gets the
        // blank line itself; with both 0, only the base text is returned.
        if (medicationCount != 0L)
        {
            if (builder.length() != 0)
            {
                builder.append("\n");
            } else {
                builder.append("\n").append("\n");
            }
            builder.append(String.format("%s: %d", getString(2131952512), Long.valueOf(medicationCount)));
        }
        return getString(2131951892) + builder;
    }

    @Override
    public final Entity getEntity()
    {
        return medicine;
    }

    @Override
    public final void save()
    {
        if (medicine == null)
        {
            // Created on first save and kept in the field, so a retry after a name error reuses
            // it.
            medicine = new Medicine();
        }

        String name = nameInput.getText().toString();
        if (CommonUtils.isBlank(name))
        {
            nameInput.setError(getString(2131951946));
            return;
        }

        medicine.name = name;
        medicine.description = descriptionInput.getText().toString();
        medicine.iconName = iconPicker.iconName;
        medicine.iconColor = iconPicker.iconColor;

        // another medicine with the same name, or a failed lookup, blocks saving
        OrmLiteSqliteOpenHelper helper = e_2.a_5;
        boolean unique;
        try
        {
            // SelectArg binds the name as a query argument. The medicine's own id is excluded, so
            // keeping its current name passes, while renaming id 5 to a name already used by id 9
            // counts 1 and shows the error.
            unique = helper.getDao(Medicine.class).queryBuilder().where().eq("name", new SelectArg(medicine.name)).and()
                    .ne("id", Integer.valueOf(medicine.id)).countOf() == 0L;
        } catch (SQLException ex) {
            unique = false;
        }

        if (unique)
        {
            // id -1 means not yet stored. Otherwise the new name is copied to medications whose
            // status is not in FINISHED_STATUSES, then the medicine is updated and the refresh
            // flag is set, which happens only on this update path.
            if (medicine.id == -1)
            {
                e_2.a_5.createEntity(medicine, Medicine.class);
            } else {
                DatabaseHelper databaseHelper = e_2.a_5;
                try
                {
                    // A failure here is swallowed, so the medicine row is still updated even if
                    // the medication names were not.
                    UpdateBuilder builder = databaseHelper.getDao(Medication.class).updateBuilder();
                    builder.where().notIn("status", DatabaseHelper.FINISHED_STATUSES).and().eq("medicine_id", medicine.id);
                    builder.updateColumnValue("medicine_name", new SelectArg(medicine.name));
                    builder.update();
                } catch (SQLException ex) {}
                databaseHelper.updateEntity(medicine, Medicine.class);
                CommonUtils.putBooleanPref(this, "key_need_refresh", true);
            }
            // Reached on both the create and the update path.
            finishEditing();
        } else {
            nameInput.setError(getString(2131951942));
        }
    }
}
