/*
 * Orders TimeSlot objects by ascending hour for the sort in HoursDialog.updateTime, and as a side
 * effect sets the dialog's hasDuplicateHour flag when two slots compare equal.
 */
package app.ui.timepicker;

import java.util.Comparator;

public final class HourOrderComparator implements Comparator {

  public final HoursDialog dialog;

  public HourOrderComparator(HoursDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final int compare(Object o1, Object o2) {
    TimeSlot firstTime = (TimeSlot) o1;
    TimeSlot secondTime = (TimeSlot) o2;
    HoursDialog dialog = this.dialog;
    int comparisonValue;
    if (firstTime.hours < secondTime.hours) {
      comparisonValue = -1;
    } else if (firstTime.hours > secondTime.hours) {
      comparisonValue = 1;
    } else {
      // updateTime clears this flag just before sorting, so after the sort it reports only equal
      // hours found in that sort.
      dialog.hasDuplicateHour = true;
      comparisonValue = 0;
    }
    return comparisonValue;
  }
}
