package com.meldaro.mrpillster.components.dialogs.timeprefs;

/**
 * Available time parts of a day or a night.
 */
public enum DayType {
    /**
     * Validated in cyclic order: NIGHT, MORNING, AFTERNOON, EVENING, then NIGHT again.
     */
    NIGHT,
    MORNING,
    AFTERNOON,
    EVENING
}
