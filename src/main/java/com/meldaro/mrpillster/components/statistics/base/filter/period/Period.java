/*
 * Represents a filter date range as a FilterSupport item. The period type supplies the display
 * title, and from and to hold the bounds, which may be null until they are set. The item has no
 * icon, so both icon getters return null.
 */
package com.meldaro.mrpillster.components.statistics.base.filter.period;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldaro.mrpillster.edit.filter.FilterSupport;
import com.meldaro.mrpillster.edit.filter.FilterSupportType;

import java.util.Date;

public class Period implements FilterSupport {

    public PeriodType periodType;

    public Date from;
    public Date to;

    public Period(@Nullable Date from, @Nullable Date to, @NonNull PeriodType periodType) {
        this.from = from;
        this.to = to;
        this.periodType = periodType;
    }

    @NonNull
    @Override
    public FilterSupportType getType() {
        return FilterSupportType.PERIOD;
    }

    @Nullable
    @Override
    public String getIconName() {
        return null;
    }

    @NonNull
    @Override
    public String getTitle(Context context) {
        return periodType.getTitle(context);
    }

    @Nullable
    @Override
    public String getIconColor() {
        return null;
    }
}
