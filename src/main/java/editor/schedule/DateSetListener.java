/*
 * Receives a date picked in a DatePickerDialog and writes it into one of two targets chosen by
 * type: 0 means a ScheduleEditor, any other value a BaseEventActivity. Each branch updates the
 * target's calendar, refreshes its date text and, when a dependent object is present, passes the
 * new date on to it.
 */
package editor.schedule;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.editor.BaseEventActivity;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.edit.events.single.EditMeasureActivity;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;

import java.util.Calendar;
import java.util.Date;

import handlers.EditActionHandler;
import eventtimes.EventTimesAdapter;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final int type;
    public final Object target;

    public DateSetListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (this.type) {
            case 0: {
                ScheduleEditor editor = (ScheduleEditor) this.target;

                Calendar calendar = editor.calendar;
                // Only year, month and day change; the calendar's time-of-day fields stay as they
                // were. month is zero-based, as both DatePicker and Calendar use it.
                calendar.set(year, month, dayOfMonth);
                String newText = CommonUtils.formatDate(calendar.getTime());
                editor.dateView.setText(newText);

                EventTimesAdapter adapter = editor.presenter;
                if (adapter != null) {
                    // adapter.startDate and the first time entry share this one Date instance, and
                    // times must hold at least one entry for get(0).
                    Date newDate = adapter.startDate = calendar.getTime();

                    ((EventScheduleTime) adapter.times.get(0)).startDate = newDate;

                    adapter.notifyDataSetChanged();
                }

                return;
            }
            default: {
                BaseEventActivity activity = (BaseEventActivity) this.target;
                Calendar calendar = activity.calendar;

                // Same effect as the three-argument set in case 0, applied field by field.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                activity.timeView.setText(CommonUtils.formatDate(calendar.getTime()));

                EditActionHandler handler = activity.listener;
                // The handler must be an EditMeasureActivity for this cast to succeed.
                if (handler != null) {
                    ((EditMeasureActivity) handler).updateScheduleState(calendar);
                }
            }
        }
    }
}
