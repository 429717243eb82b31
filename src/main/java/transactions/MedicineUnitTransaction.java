/*
 * Applies one change to a medicine unit when a caller runs call(). Operation 0 saves the unit,
 * then rebuilds each linked medication's dosage text from its dosageValue and the unit. Any other
 * value removes the recipes one by one through deletePlan, then the matching medications in a
 * single delete, and finally the unit.
 */
package transactions;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.events.Recipe;

import app.ui.CommonUtils;

import java.util.concurrent.Callable;

/**
 * One database transaction on a medicine unit. Operation 0 renames it and rewrites the dosage
 * text of its medications; operation 1 deletes it with the recipes and medications that use it.
 */
public final class MedicineUnitTransaction implements Callable<Void> {
    public final DatabaseHelper helper;
    public final MedicineUnit unit;
    public final int operation;

    public MedicineUnitTransaction(DatabaseHelper helper, MedicineUnit unit, int operation) {
        this.helper = helper;
        this.unit = unit;
        this.operation = operation;
    }

    @Override
    public final Void call() throws Exception {
        Dao<Medication, Integer> medications = helper.getDao(Medication.class);
        // Any operation other than 0 takes the delete branch, not only 1.
        if (operation == 0) {
            helper.updateEntity(unit, MedicineUnit.class);
            for (Medication medication : medications.queryForEq("dosage_measure_id", unit.id)) {
                medication.dosage = CommonUtils.formatQuantityWithUnit(medication.dosageValue, unit);
                medications.update(medication);
            }
        } else {
            for (Recipe recipe : helper.getDao(Recipe.class).queryForEq("dosage_measure_id", unit.id)) {
                helper.deletePlan(recipe);
            }
            DeleteBuilder<Medication, Integer> delete = medications.deleteBuilder();
            // Matches every medication whose dosage_measure_id column equals the unit's id, the
            // same key used to find recipes.
            delete.where().eq("dosage_measure_id", unit.id);
            delete.delete();
            helper.deleteEntity(unit, MedicineUnit.class);
        }
        // Callable<Void> needs a return value, and null is the only Void value.
        return null;
    }
}
