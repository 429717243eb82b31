/*
 * Groups medications under a name with priority and position values; the list starts empty, only
 * grows through addMedication, and its size drives the count and emptiness checks.
 */
package com.meldaro.mrpillster.entities;

import com.meldaro.mrpillster.entities.common.Medication;

import java.util.ArrayList;
import java.util.List;

public final class MedicationGroup {

    public String name;
    public int priority;
    public int position;
    public List<Medication> medications = new ArrayList<Medication>();

    public MedicationGroup(String name, int priority, int position) {
        this.name = name;
        this.priority = priority;
        this.position = position;
    }

    public final int getMedicationCount() {
        return medications.size();
    }

    public final boolean isEmpty() {
        return getMedicationCount() == 0;
    }

    public final void addMedication(Medication medication) {
        medications.add(medication);
    }

    /**
     * The argument is a list index, not the group's position field; an index outside the list
     * throws IndexOutOfBoundsException.
     */
    public final Medication getMedication(int position) {
        return medications.get(position);
    }
}
