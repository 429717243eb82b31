/*
 * Gives each course duration unit a stable id, its length in days, the largest count allowed and a
 * title resource. getTitle returns null, so the display text has to come from titleResId.
 */
package com.meldaro.mrpillster.entities.enums;

import com.meldaro.mrpillster.R;

import com.meldaro.mrpillster.components.common.IAdaptable;

/** Enum of possible non-fixed date units for Course duration: days, weeks or months
 */
public enum MedicationDaysCountType implements IAdaptable {
    Days    (0, 1, 365, R.string.common__type__days),
    Weeks   (1, 7, 52, R.string.common__type__weeks),
    /**
     * Months are fixed at 30 days here, so 12 months come to 360 days rather than a calendar year.
     */
    Months  (2, 30, 12, R.string.common__type__months);

    public final int id;
    public final int daysPerUnit;
    public final int maxCount;
    public final int titleResId;

    MedicationDaysCountType(int id, int daysPerUnit, int maxCount, int titleResId) {
        this.id = id;
        this.daysPerUnit = daysPerUnit;
        this.maxCount = maxCount;
        this.titleResId = titleResId;
    }

    @Override
    public final int getId() {
        return id;
    }

    @Override
    public final String getTitle() {
        return null;
    }
}
