/*
 * Saves an edited measure after refreshing the dosage text of every medication that uses it and
 * whose status is outside excludedStatuses. Each such medication is updated individually, then the
 * measure row itself is updated.
 */
package com.meldaro.mrpillster.db;

import com.meldaro.mrpillster.entities.common.Measure;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.util.MedicationUtils;

import java.util.List;
import java.util.concurrent.Callable;

public final class MeasureReplaceTask implements Callable {

  final DatabaseHelper helper;
  final Measure measure;

  public MeasureReplaceTask(DatabaseHelper helper, Measure measure) {
    this.helper = helper;
    this.measure = measure;
  }

  @Override
  public final Object call() throws Exception {
    return reassignMedicationsAndDelete();
  }

  private Void reassignMedicationsAndDelete() throws Exception {
    List<Medication> medications = helper.getDao(Medication.class)
            .queryBuilder()
            .where()
            .eq("dosage_measure_id", measure.id) //any associated medication
            .and()
            .notIn("status", DatabaseHelper.excludedStatuses) //only those not taken or missed yet
            .query();
    for (Medication medication : medications) {
      // Formatting uses the in-memory measure, so its edited values appear in the text before the
      // measure row is saved below.
      medication.dosage = MedicationUtils.formatMeasure(medication.dosageValue, measure);
      helper.update(medication, Medication.class);
    }
    // Medications with an excluded status keep text built from the measure's earlier values.
    helper.update(measure, Measure.class);
    return null;
  }
}
