/*
 * Deletes a medicine unit after detaching the rows that refer to it, as a Callable whose call()
 * runs the whole sequence. Recipes that point at the unit get dosage_measure_id set to -1 in one
 * bulk update. Medications that point at it are loaded, cleared of the unit and saved one by one.
 * The unit row is deleted last, once those references have been rewritten.
 */
package com.meldaro.mrpillster.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.settings.UiHelper;

import java.util.List;
import java.util.concurrent.Callable;

public final class DatabaseHelper$1 implements Callable {
    final DatabaseHelper this$0;
    final MedicineUnit val$unit;

    public DatabaseHelper$1(DatabaseHelper databasehelper, MedicineUnit pmedicineunit) {
        this.this$0 = databasehelper;
        this.val$unit = pmedicineunit;
    }

    private Void deleteUnit() throws Exception {
        long now = System.currentTimeMillis();
        Dao<Recipe, Integer> returnedDao = this.this$0.getDao(Recipe.class);
        UpdateBuilder<Recipe, Integer> prepareUpdate = returnedDao.updateBuilder();
        // Writes -1 into dosage_measure_id with a single UPDATE statement rather than loading and
        // saving each recipe.
        prepareUpdate.updateColumnValue("dosage_measure_id", -1).where().eq("dosage_measure_id", this.val$unit.id);
        prepareUpdate.update();
        Dao<Medication, Integer> returnedDao1 = this.this$0.getDao(Medication.class);
        List<Medication> query = returnedDao1.queryBuilder().where().eq("dosage_measure_id", this.val$unit.id).query();
        for (Medication medication : query) {
            medication.medicineUnit = null;
            // Medications in a finished status keep their stored dosage text. Others have it
            // re-rendered from dosageValue with no unit.
            if (!DatabaseHelper.FINISHED_STATUSES.contains(medication.status)) {
                medication.dosage = UiHelper.formatAmount(medication.dosageValue, null);
            }
            this.this$0.update(medication, Medication.class);
            new StringBuilder("Deleted measure. Updating medication: ").append(medication.id);
        }
        this.this$0.delete(this.val$unit, MedicineUnit.class);
        now = System.currentTimeMillis() - now;
        new StringBuilder("------- Updated in: ").append(now);
        return null;
    }

    @Override
    public final Object call() throws Exception {
        return deleteUnit();
    }
}
