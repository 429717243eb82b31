/*
 * Immutable pair of a field's position, kind 1–4, and its hour, used by HoursDialog to sort and
 * check the four hours.
 */
package app.ui.timepicker;

public final class TimeSlot {

  public final int kind;
  public final int hours;

  public TimeSlot(int kind, int hours) {
    this.kind = kind;
    this.hours = hours;
  }
}
