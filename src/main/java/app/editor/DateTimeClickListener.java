/*
 * Opens a time picker in mode 0 or a date picker in any other mode, seeded from the owner
 * activity's shared calendar. The chosen time goes to TimeSetListener, and the chosen date goes to
 * a DateSetListener built with mode 1. The date picker's first weekday is set from the app's
 * setting before the dialog is shown.
 */
package app.editor;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

import app.ui.CommonUtils;

import editor.schedule.DateSetListener;

import java.util.Calendar;

public final class DateTimeClickListener implements View.OnClickListener {

    public final BaseEventActivity owner;
    /**
     * 0 selects the time picker; every other value selects the date picker.
     */
    public final int mode;

    public DateTimeClickListener(BaseEventActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                BaseEventActivity owner = this.owner;
                Calendar calendar = owner.calendar;
                // The clock style follows the device's 24-hour setting.
                new TimePickerDialog(owner, 2132018059, new TimeSetListener(owner), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(owner)).show();
                return;
            }
            default: {
                BaseEventActivity owner = this.owner;
                Calendar calendar = owner.calendar;
                // MONTH is zero-based.
                DatePickerDialog dialog = new DatePickerDialog(owner, new DateSetListener(owner, 1), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Ordinal 0 starts the week on Saturday, 1 on Sunday, any other on Monday
                int ordinal = CommonUtils.getFirstDayOfWeek2(view.getContext()).ordinal();
                // setFirstDayOfWeek takes Calendar day constants, where 1 is Sunday, 2 is Monday
                // and 7 is Saturday.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        dialog.getDatePicker().setFirstDayOfWeek(2);
                    } else {
                        dialog.getDatePicker().setFirstDayOfWeek(1);
                    }
                } else {
                    dialog.getDatePicker().setFirstDayOfWeek(7);
                }
                dialog.show();
                return;
            }
        }
    }

}
