package com.meldaro.mrpillster.components.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.meldaro.mrpillster.R;

/**
 * Draws the today background on the one day whose three fields all equal today's.
 */
public final class CalendarDecorator implements DayViewDecorator {

    private Drawable drawable;

    public CalendarDecorator(Context context) {
        drawable = ContextCompat.getDrawable(context, R.drawable.background_calendar_today);
    }

    @Override
    public final boolean shouldDecorate(CalendarDay day) {
        // Today is looked up on every call, so the mark follows the date while the app stays open.
        CalendarDay today = CalendarDay.today();
        return today.c == day.c && today.b == day.b && today.a == day.a;
    }

    @Override
    public final void decorate(DayViewFacade view) {
        view.a(drawable);
    }
}
