package com.meldaro.mrpillster.components.dialogs.timeprefs;

import androidx.annotation.NonNull;

/**
 * Implemented by DayTimeDialog to receive the hour chosen in HourPickerDialog.
 */
public interface DayTimeChangeListener {
    /**
     * Set's new time of day period
     *
     * @param dayType specifies a time of a day
     * @param hour    new time of the day
     */
    void setNewTime(@NonNull DayType dayType, int hour);
}
