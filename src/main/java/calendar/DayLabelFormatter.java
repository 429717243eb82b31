/*
 * Contract for turning one calendar day into its label text.
 */
package calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface DayLabelFormatter {
    CharSequence format(final CalendarDay day);
}
