/*
 * Renders a CalendarDay as text with one SimpleDateFormat fixed at construction in the default
 * locale.
 */
package calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DayFormatter implements DefaultFormatters, DayLabelFormatter {
    public final SimpleDateFormat formatter;

    // 1 selects the month-and-year pattern, any other value the day-of-month pattern
    public DayFormatter(int n) {
        switch (n) {
            // LLLL is the standalone month name, so a day in March formats as that month's name
            // followed by the four-digit year.
            case 1 -> formatter = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
            default -> formatter = new SimpleDateFormat("d", Locale.getDefault());
        }
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return formatter.format(day.getDate());
    }
}
