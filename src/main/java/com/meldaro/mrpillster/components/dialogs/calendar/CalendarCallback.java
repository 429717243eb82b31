/*
 * Receives a picked date range: a required start and an optional end.
 */
package com.meldaro.mrpillster.components.dialogs.calendar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

public interface CalendarCallback {
    void onSetRange(@NonNull Date from, @Nullable Date to);
}
