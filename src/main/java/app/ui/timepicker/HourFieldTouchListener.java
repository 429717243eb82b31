/*
 * Opens an HourPickerDialog when one of the time fields of HoursDialog is touched, handing it the
 * owning dialog, the field index, the 12/24-hour mode and the field's current hour.
 */
package app.ui.timepicker;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.Date;

public final class HourFieldTouchListener implements View.OnTouchListener {

  public final HoursDialog dialog;
  public final Date time;
  public final int fieldIndex;

  public HourFieldTouchListener(HoursDialog dialog, Date time, int fieldIndex) {
    this.dialog = dialog;
    this.time = time;
    this.fieldIndex = fieldIndex;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    HoursDialog d = this.dialog;
    boolean handled = false;
    // Only events with action code 1 open the picker and are reported as handled; any other event
    // returns false and is left to the field's own handling.
    if (event.getAction() == 1) {
      FragmentManager manager = d.getFragmentManager();
      HourPickerDialog picker = new HourPickerDialog();
      boolean is24Hour = d.is24Hour;
      // time is the same Date object that HoursDialog changes in place with setHours, so each
      // touch starts the picker at the field's latest hour, not the hour it had when bound.
      int currentHour = this.time.getHours();
      picker.owner = d;
      picker.hourField = fieldIndex;
      picker.is24Hour = is24Hour;
      picker.initialHour = currentHour;
      picker.show(manager, "hour_picker_dialog_tag");
      handled = true;
    }
    return handled;
  }
}
