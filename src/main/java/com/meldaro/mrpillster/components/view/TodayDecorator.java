/*
 * Calendar decorator that draws a red rounded border behind the cell for the current date. The
 * calendar asks shouldDecorate for each day and calls decorate for matching days.
 */
package com.meldaro.mrpillster.components.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.meldaro.mrpillster.R;

public class TodayDecorator implements DayViewDecorator {

    private Drawable drawable;

    public TodayDecorator(Context context) {
        // The drawable is loaded once and shared by every decorated day.
        drawable = ContextCompat.getDrawable(context, R.drawable.border_red_round);
    }

    private boolean isToday(CalendarDay day) {
        // Today is recomputed on each check, so the match follows the clock rather than the
        // decorator's creation time.
        CalendarDay today = CalendarDay.today();
        return today.getDay() == day.getDay() && today.getMonth() == day.getMonth()
                && today.getYear() == day.getYear();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return isToday(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);

    }
}
