/*
 * Lists the selectable period kinds, each tied to a string resource id that getTitle resolves
 * through the given Context for display.
 */
package com.meldaro.mrpillster.components.statistics.base.filter.period;

import android.content.Context;

import androidx.annotation.NonNull;

public enum PeriodType {
    ALL(2131951997),
    TODAY(2131952002),
    YESTERDAY(2131952003),
    SEVEN_DAYS(2131952000),
    THIRTY_DAYS(2131951999),
    NINETY_DAYS(2131952001),
    CUSTOM(2131951998);

    private final int titleResId;

    PeriodType(int titleResId) {
        this.titleResId = titleResId;
    }

    @NonNull
    public String getTitle(@NonNull Context context) {
        return context.getString(titleResId);
    }
}
