/*
 * Saves a medicine unit after rewriting the dosage text of each unfinished medication that uses
 * it, as a Callable whose call() runs these steps in order. The query matches on dosage_measure_id
 * and excludes FINISHED_STATUSES, so finished medications keep the text they already have.
 */
package com.meldaro.mrpillster.db;

import com.j256.ormlite.dao.Dao;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.settings.UiHelper;

import java.util.List;
import java.util.concurrent.Callable;

public final class DatabaseHelper$2 implements Callable {
    final DatabaseHelper this$0;
    final MedicineUnit val$unit;

    public DatabaseHelper$2(DatabaseHelper databasehelper, MedicineUnit pmedicineunit) {
        this.this$0 = databasehelper;
        this.val$unit = pmedicineunit;
    }

    private Void updateDosages() throws Exception {
        Dao<Medication, Integer> returnedDao = this.this$0.getDao(Medication.class);
        List<Medication> query = returnedDao.queryBuilder().where().eq("dosage_measure_id", this.val$unit.id).and().notIn("status", DatabaseHelper.FINISHED_STATUSES).query();
        for (Medication medication : query) {
            // formatAmount receives the unit as it currently stands, so the stored text follows
            // its values. The unit row itself is written only after every matching medication has
            // been updated.
            medication.dosage = UiHelper.formatAmount(medication.dosageValue, this.val$unit);
            this.this$0.update(medication, Medication.class);
            new StringBuilder("Deleted measure. Updating medication: ").append(medication.id);
        }
        this.this$0.update(this.val$unit, MedicineUnit.class);
        return null;
    }

    @Override
    public final Object call() throws Exception {
        return updateDosages();
    }
}
