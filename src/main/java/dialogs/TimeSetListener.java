/*
 * When a time is picked, sets the hour and minute on the shared calendar and saves every event at
 * that instant through e_2.a_5. The calendar keeps its date and its seconds.
 */
package dialogs;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.bumptech.glide.e_2;

import java.util.Calendar;
import java.util.List;

import app.schedule.IntakeEvent;

/**
 * Moves every event of the lock-screen picker to the chosen time of the calendar's day and saves
 * them.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final Activity activity;
    public final Calendar calendar;
    public final List<IntakeEvent> events;

    public TimeSetListener(Activity activity, Calendar calendar, List<IntakeEvent> events) {
        this.activity = activity;
        this.calendar = calendar;
        this.events = events;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // The calendar is changed in place and keeps the chosen time afterwards; for example, a
        // day at 08:30 picked to 21:15 becomes that same day at 21:15, with its old seconds.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        for (IntakeEvent event : events) {
            // Every event in the list gets the same time taken from the calendar.
            event.setSchedule(calendar.getTime());
            e_2.a_5.saveEvent(activity, event, true, true);
        }
    }
}
