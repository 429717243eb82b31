package com.meldaro.mrpillster.components.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.meldaro.mrpillster.R;

/**
 * Calendar decorator that puts one shared "today" background drawable behind the cell for the
 * current date.
 */
public final class CalendarDecorator implements DayViewDecorator {

    private Drawable drawable;

    public CalendarDecorator(Context context) {
        // One drawable instance is loaded once and applied to every decorated cell.
        drawable = ContextCompat.getDrawable(context, R.drawable.background_calendar_today);
    }

    @Override
    public final boolean shouldDecorate(CalendarDay day) {
        // "Today" is read on every call, so after midnight a re-decorated calendar moves the
        // highlight to the new date.
        CalendarDay today = CalendarDay.today();
        return today.getDay() == day.getDay() && today.getMonth() == day.getMonth() && today.getYear() == day.getYear();
    }

    @Override
    public final void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
    }
}
