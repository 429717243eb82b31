/*
 * Names the four course regimes, each with a title resource and a numeric resource id. fromId maps
 * that id back to its constant.
 */
package com.meldaro.mrpillster.entities.enums;

import com.meldaro.mrpillster.R;

/**
 * Enum of Course regimes: Every Day, Certain Days, Period and Cycle.
 * */
public enum MedicationRegime {
    EveryDay        (R.string.main__schedule__new__everyday, 2131362351),
    CertainDays     (R.string.main__schedule__new__certain_days, 2131362349),
    Period          (R.string.main__schedule__new__period, 2131362353),
    Cycle           (R.string.main__schedule__new__cycle, 2131362350);

    public final int titleResId;
    public final int iconResId;

    MedicationRegime(int titleResId, int iconResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    /**
     * Matches against iconResId, not the ordinal, so only the four listed ids resolve; any other
     * value throws IllegalArgumentException.
     */
    public static MedicationRegime fromId(int medicationRegimeId) {
        for (MedicationRegime medicationRegime : values()) {
            if (medicationRegime.iconResId == medicationRegimeId) {
                return medicationRegime;
            }
        }
        throw new IllegalArgumentException("Invalid period id: " + medicationRegimeId);

    }
}
