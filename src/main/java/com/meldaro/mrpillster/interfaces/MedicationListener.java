/*
 * Callback contract for medication additions, removals and scheduling to a date. It extends
 * Serializable so that implementations can be serialized along with their holders.
 */
package com.meldaro.mrpillster.interfaces;

import com.meldaro.mrpillster.entities.common.Medication;

import java.io.Serializable;
import java.util.Date;

public interface MedicationListener extends Serializable {

    void onMedicationAdded(Medication medication);
    void onMedicationScheduled(Date date, Medication medication);
    void onMedicationRemoved(Medication medication);

}
