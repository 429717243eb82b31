/*
 * Removes a measure after detaching everything that points at it. Recipes using it are moved to id
 * -1 in one bulk update, and medications using it are loaded and saved one by one with the measure
 * cleared. Only after that is the measure row deleted.
 */
package com.meldaro.mrpillster.db;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.meldaro.mrpillster.entities.common.Measure;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.Recipe;
import com.meldaro.mrpillster.util.MedicationUtils;

import java.util.List;
import java.util.concurrent.Callable;

public final class MeasureDeleteTask implements Callable {

  final DatabaseHelper helper;
  final Measure measure;

  public MeasureDeleteTask(DatabaseHelper helper, Measure measure) {
    this.helper = helper;
    this.measure = measure;
  }

  @Override
  public final Object call() throws Exception {
    return reassignMeasureAndDelete();
  }

  private Void reassignMeasureAndDelete() throws Exception {

    UpdateBuilder<Recipe, ?> mUpdateBuilder = helper.getDao(Recipe.class).updateBuilder();
    // A single UPDATE on the column, so no Recipe objects are loaded; recipes get -1 rather than
    // null.
    mUpdateBuilder.updateColumnValue("dosage_measure_id", -1)
            .where()
            .eq("dosage_measure_id", measure.id);
    mUpdateBuilder.update();
    List<Medication> medications = helper.getDao(Medication.class)
            .queryBuilder()
            .where()
            .eq("dosage_measure_id", measure.id)
            .query();
    for (Medication medication : medications) {
      medication.measure = null;
      // Medications whose status is in excludedStatuses keep their existing dosage text; the
      // others have it rebuilt from dosageValue with no measure.
      if (!DatabaseHelper.excludedStatuses.contains(medication.status))
        medication.dosage = MedicationUtils.formatMeasure(medication.dosageValue, null);

      helper.update(medication, Medication.class);
    }
    helper.delete(measure, Measure.class);
    return null;
  }

}
