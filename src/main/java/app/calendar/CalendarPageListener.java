/*
 * Keeps the month calendar's selected date in step with the day pager: each page selected becomes
 * a date counted from today, and that date is marked selected.
 */
package app.calendar;

import androidx.viewpager.widget.ViewPager;

import app.schedule.list.CalendarFragment;

import com.meldaro.mrpillster.utils.Config;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

/**
 * Day pager listener of the calendar fragment (kind 3): the month calendar keeps the day shown
 * selected.
 */
public final class CalendarPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final CalendarFragment fragment;
    public final int kind;

    public CalendarPageListener(CalendarFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        Calendar calendar = Calendar.getInstance();
        // Page TODAY_PAGE is today; for example, the page two past it gives today plus two days,
        // and pages before it give past days.
        calendar.add(Calendar.DAY_OF_MONTH, position - Config.TODAY_PAGE);
        fragment.calendarView.getCalendarView().setSelectedDate(CalendarDay.from(calendar));
    }
}
