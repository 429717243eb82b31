/*
 * Forwards a picked time to an OnTimeChangedListener after writing the hour and minute into a
 * Calendar supplied by the caller.
 */
package app.ui.adapters;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.google.android.material.internal.t_2;

import java.util.Calendar;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

	public final t_2 listener;
	public final Calendar calendar;

	public TimeSetListener(t_2 listener, Calendar calendar) {
		this.listener = listener;
		this.calendar = calendar;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Callbacks from a picker that is not shown are ignored. The date, seconds and
		// milliseconds already in the calendar are kept, and the caller's Calendar object itself
		// is changed.
		if (view.isShown()) {
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			((OnTimeChangedListener) listener.c).onTimeChanged(calendar.getTime());
		}
	}
}
