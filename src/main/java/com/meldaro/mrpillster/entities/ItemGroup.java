/*
 * Keeps an ordered list of medication events under a title and two integer values, with count,
 * indexed lookup, append and removal; since the list and values are public fields, callers can
 * also change them directly.
 */
package com.meldaro.mrpillster.entities;

import com.meldaro.mrpillster.entities.common.MedicationEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ItemGroup {
    public List<MedicationEvent> events = new ArrayList<>();
    public String title;
    public int primaryValue;
    public int secondaryValue;

    public ItemGroup(String title, int primaryValue, int secondaryValue) {
        this.title = title;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    public final int getCount() {
        return this.events.size();
    }

    /**
     * Throws IndexOutOfBoundsException unless i is from 0 to getCount() minus one.
     */
    public final MedicationEvent getItem(int i) {
        return this.events.get(i);
    }

    public final void addItem(MedicationEvent medicationEvent) {
        this.events.add(medicationEvent);
    }

    public final void removeItem(MedicationEvent eventToDelete) {
        // fall back to matching by id when the same instance is not in the list
        if (!this.events.remove(eventToDelete)) {
            Iterator<MedicationEvent> it = this.events.iterator();
            while (it.hasNext()) {
                if (it.next().id == eventToDelete.id) {
                    it.remove();
                    // Stops at the first id match, so only one of several events sharing that id
                    // is removed.
                    return;
                }
            }
        }
    }

    public final boolean isEmpty() {
        return getCount() == 0;
    }
}
