/*
 * Holds a shared formatter that renders the day-of-month number.
 */
package calendar;

public interface DefaultFormatters {
    DayFormatter DEFAULT = new DayFormatter(0);
}
