/*
 * Takes the hour and minute from the time picker and writes them into the owner's shared calendar.
 * It then refreshes the date field and tells an attached EditMeasureActivity handler to update its
 * schedule state.
 */
package app.editor;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import handlers.EditActionHandler;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.edit.events.single.EditMeasureActivity;

import java.util.Calendar;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final BaseEventActivity owner;

    public TimeSetListener(BaseEventActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        BaseEventActivity owner = this.owner;
        // Changes are applied only while the picker is shown on screen; otherwise the callback
        // does nothing.
        if (timePicker.isShown()) {
            Calendar calendar = owner.calendar;
            // Only the hour and minute change; the day and seconds stay as they were.
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            owner.dateView.setText(CommonUtils.formatDateTime(owner, calendar.getTime()));
            EditActionHandler listener = owner.listener;
            if (listener != null) {
                ((EditMeasureActivity) listener).updateScheduleState(calendar);
            }
        }
    }

}
