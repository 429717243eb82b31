/*
 * Builds a time picker preset to the hour and minute of a given date, with seconds cleared, and
 * passes the picked time back as a Date through OnTimeSelected. The picker's callback captures the
 * calendar, so the returned Date keeps the day of the original date and only the hour and minute
 * change.
 */
package com.meldaro.mrpillster.components;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class TimeDialog {

    private OnTimeSelected listener;

    public interface OnTimeSelected {
        void onTimeSelected(Date date);
    }

    public TimeDialog(OnTimeSelected listener) {
        this.listener = listener;
    }

    public TimePickerDialog create(Context context, Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DateUtils.clearSeconds(calendar);
        // Whether the picker uses 24-hour mode follows the device's time format setting.
        return new TimePickerDialog(context, R.style.TimePickerDialogTheme,
                (view, hourOfDay, minute) -> {
                    // only react while the picker is visible
                    if (view.isShown()) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        listener.onTimeSelected(calendar.getTime());
                    }
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context));
    }
}
