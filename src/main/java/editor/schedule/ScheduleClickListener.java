/*
 * One click listener for four ScheduleEditor actions chosen by type. 0 opens a date picker seeded
 * from the editor's calendar, and 1 toggles the start-from-nearest check. 2 appends a schedule
 * entry after advancing the date, and any other value removes the selected entry. Types 2 and the
 * default share the presenter's list: they show editor.button when it grows from one entry to two
 * and hide it when it shrinks from two to one.
 */
package editor.schedule;

import android.app.DatePickerDialog;
import android.view.View;

import app.ui.CommonUtils;

import com.meldaro.mrpillster.entities.common.EventScheduleTime;

import java.util.ArrayList;
import java.util.Calendar;

import eventtimes.EventTimesAdapter;

public final class ScheduleClickListener implements View.OnClickListener {

    public final int type;
    public final ScheduleEditor holder;

    public ScheduleClickListener(ScheduleEditor holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                ScheduleEditor editor = this.holder;
                // The picked date comes back through DateSetListener type 0, which updates this
                // same calendar.
                DateSetListener listener = new DateSetListener(editor, 0);

                Calendar calendar = editor.calendar;

                DatePickerDialog dialog = new DatePickerDialog(
                        editor.activity,
                        listener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                int firstDayOrdinal =
                        CommonUtils.getFirstDayOfWeek2(v.getContext()).ordinal();
                // Maps the preferred first day onto Calendar constants: ordinal 0 gives 7
                // (SATURDAY), 1 gives 1 (SUNDAY), and any other gives 2 (MONDAY).
                switch (firstDayOrdinal) {
                    case 0:
                        dialog.getDatePicker().setFirstDayOfWeek(7);
                        break;
                    case 1:
                        dialog.getDatePicker().setFirstDayOfWeek(1);
                        break;
                    default:
                        dialog.getDatePicker().setFirstDayOfWeek(2);
                        break;
                }
                dialog.show();


                return;
            }
            case 1: {
                ScheduleEditor editor = this.holder;

                // Flips the check and stores the new state in autoProlong in one step, so both
                // match after the click.
                editor.startFromNearest.setChecked(editor.autoProlong = !editor.startFromNearest.isChecked());
                return;
            }
            case 2: {
                ScheduleEditor editor = this.holder;

                // Checked before the append, because a list of exactly one is about to become two.
                if (editor.presenter.times.size() == 1) {
                    editor.button.setVisibility(View.VISIBLE);
                }

                EventTimesAdapter adapter = editor.presenter;
                ArrayList times = adapter.times;

                EventScheduleTime selectedSchedule = (EventScheduleTime) times.get(adapter.getSelectedIndex());
                // selectedDaysCount takes the selected entry's count before the date is advanced.
                adapter.selectedDaysCount = selectedSchedule.medicationDaysCount;

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(adapter.currentDate);

                // Advances currentDate by the selected entry's length: ordinal 0 adds days, 1 adds
                // weeks at 7 days each, 2 adds months. For example, count 5 with ordinal 1 adds 35
                // days. Other ordinals leave the date unchanged.
                switch (selectedSchedule.medicationDaysCountType.ordinal()) {
                    case 0: {
                        calendar.add(Calendar.DAY_OF_MONTH, selectedSchedule.medicationDaysCount);
                        break;
                    }
                    case 1: {
                        calendar.add(Calendar.DAY_OF_MONTH, selectedSchedule.medicationDaysCount * 7);
                        break;
                    }
                    case 2: {
                        calendar.add(Calendar.MONTH, selectedSchedule.medicationDaysCount);
                    }
                }

                adapter.currentDate = calendar.getTime();
                // The new entry is a copy of the selected one, starting at the advanced date.
                EventScheduleTime newSchedule = selectedSchedule.copy();
                newSchedule.startDate = adapter.currentDate;

                // When there was a single entry, row 0 is refreshed as well.
                if (adapter.times.size() == 1) {
                    adapter.notifyItemChanged(0);
                }

                times.add(newSchedule);
                adapter.notifyItemInserted(adapter.getSelectedIndex());
                return;
            }
            default: {
                ScheduleEditor editor = this.holder;
                // Removing from exactly two leaves one entry, so the button is hidden first.
                if (editor.presenter.getItemCount() != 2) {
                    editor.presenter.removeSelected();
                } else {
                    CommonUtils.hideView(editor.button);
                    editor.presenter.removeSelected();
                }
            }
        }
    }

}
