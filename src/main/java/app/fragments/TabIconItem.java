/*
 * Calendar decorator that gives only today's cell the background held in drawable.
 */
package app.fragments;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks today in the month calendar with drawable.
 */
public final class TabIconItem implements DayViewDecorator {
    public Drawable drawable;

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Today is taken at each call, so after the date changes and the calendar decorates again,
        // the mark moves to the new day.
        return CalendarDay.today().equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
    }
}
