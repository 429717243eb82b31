/*
 * Turns the schedule editor's widgets into a checked course. bind pushes a Course's auto-prolong
 * flag and first time into the views, and shows the calendar's date. applyRegime reads the views
 * back for the course's regime, checks each input and writes only the fields that regime uses,
 * clearing the rest. Each branch except the cycle one first calls applyDaysCount. A bad value is
 * marked by showError, which also scrolls to the field, and the method returns false. The public
 * fields are shared by all methods and must be assigned before any of them runs.
 */
package editor.schedule;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AnimatorUpdater;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.timeselector.times.TimeSelectorView;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.enums.CustomDateDuration;
import com.meldaro.mrpillster.entities.enums.CycleType;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;

import eventtimes.EventTimesAdapter;
import app.schedule.Course;

import java.util.Arrays;
import java.util.Calendar;

public final class ScheduleEditor {

    public Calendar calendar;
    public Activity activity;
    public MedicineUnit unit;

    public TextView dateView;
    public CheckedTextView startFromNearest;
    public TimeSelectorView timeSelector;
    public Button button;
    public RecyclerView list;

    public RadioGroup regimeGroup;

    public boolean autoProlong;

    public EventTimesAdapter presenter;
    public NestedScrollView scrollView;
    public View emptyView;
    public View footerView;

    /**
     * Ids of the week-day checkboxes, in order. The 1-based position of each checked box becomes
     * its digit in daysOfWeek, so this order fixes the day numbering.
     */
    public int[] checkBoxIds;

    /**
     * Fills the spinner with every MedicationDaysCountType and attaches a listener built from
     * maxDays and the text field. It then sets the text, and moves the spinner to the type's
     * position by its id only when a type is given.
     */
    public static void bindDaysCountSpinner(ScheduleEditor eventTimesEditor, View view, int spinnerId, int textId, MedicationDaysCountType type, int days, String daysDefValue, int maxDays) {
        Spinner spinner = view.findViewById(spinnerId);
        EditText editText = view.findViewById(textId);
        spinner.setAdapter(new DaysCountLabelAdapter(eventTimesEditor, eventTimesEditor.activity, Arrays.asList(MedicationDaysCountType.values()), 0));
        spinner.setOnItemSelectedListener(new DaysCountSelectedListener(eventTimesEditor, maxDays, editText));
        // A days value of 0 counts as unset and shows daysDefValue instead. Any other value,
        // negative ones included, is written as it is.
        if (days != 0) {
            editText.setText(String.valueOf(days));
        } else {
            editText.setText(daysDefValue);
        }
        if (type != null) {
            spinner.setSelection(CommonUtils.getSpinnerPositionForId(spinner, type.id));
        }
    }

    /**
     * The date view shows the editor's calendar, not a date read from the course, and clicks on it
     * go to a ScheduleClickListener built with 0.
     */
    public final void bind(Course event) {
        autoProlong = event.autoProlong;

        ScheduleClickListener onClickListener = new ScheduleClickListener(this, 0);
        TextView startFromTextView = dateView;
        startFromTextView.setOnClickListener(onClickListener);
        startFromTextView.setText(CommonUtils.formatDate(calendar.getTime()));

        // The selector skips the first time only for a recipe on the EveryDay regime. Either
        // condition alone still loads it.
        if (!event.isRecipe() || event.medicationRegime != MedicationRegime.EveryDay) {
            timeSelector.setEvent(event.getFirstTime());
        }
    }

    /**
     * smoothScrollBy takes deltas, so subtracting the current scroll turns the target into an
     * absolute position. With scrollY 400 and top 250 it scrolls by -150 and ends at y 250, and x
     * always goes back to 0. When getTop() is 0, the view's y position in the window is used as
     * the target instead.
     */
    public final void scrollToView(View view) {
        int scrollX = scrollView.getScrollX();
        int scrollY = scrollView.getScrollY();
        if (view.getTop() == 0) {
            int[] pos = new int[2];
            view.getLocationInWindow(pos);
            scrollView.smoothScrollBy(0 - scrollX, pos[1] - scrollY);
        } else {
            scrollView.smoothScrollBy(0 - scrollX, view.getTop() - scrollY);
        }
    }

    public final void showError(EditText editText) {
        editText.setError(activity.getString(R.string.error_input));
        scrollToView(editText);
    }

    /**
     * Returns false without touching the course if the field already has an error. Input such as
     * "abc", "0" or "-3" ends in the catch, which marks the field. On success only the first
     * schedule time gets the count and the unit picked in daysCountType.
     */
    public final boolean applyDaysCount(Course event) {
        EditText daysCount = activity.findViewById(R.id.daysCount);
        if (daysCount.getError() != null) {
            return false;
        }
        try {
            int count = Integer.parseInt(daysCount.getText().toString());
            if (count <= 0) {
                // Throwing here lets zero and negative counts share the parse-failure path.
                throw new NumberFormatException();
            }
            EventScheduleTime scheduleTime = event.getFirstTime();
            scheduleTime.medicationDaysCount = count;
            Spinner type = activity.findViewById(R.id.daysCountType);
            scheduleTime.medicationDaysCountType = (MedicationDaysCountType) type.getSelectedItem();
            return true;
        } catch (NumberFormatException e) {
            showError(daysCount);
        }
        return false;
    }

    /**
     * Switches on the enum ordinal, so the case numbers follow MedicationRegime's declaration
     * order, and reordering the enum changes which branch runs. It returns true only when a branch
     * finishes. A false result can come after applyDaysCount has already written the first time's
     * count, so the course may be partly updated.
     */
    public final boolean applyRegime(Course event) {
        EditText daysPeriod;
        switch (event.medicationRegime.ordinal()) {
            case 0:
                // no week days, period or cycle
                if (!applyDaysCount(event)) {
                    return false;
                }
                // In every branch, syncTimes runs only after the inputs have passed, and before
                // the loop over event.times.
                event.syncTimes();
                for (EventScheduleTime time : event.times) {
                    time.daysOfWeek = 0;
                }
                event.daysPeriod = 0;
                event.daysPeriodType = null;
                event.cycleType = null;
                event.remindPlacebo = false;
                break;
            case 1: {
                // selected days of the week, stored as a sequence of digits
                if (!applyDaysCount(event)) {
                    return false;
                }
                event.syncTimes();
                for (EventScheduleTime time : event.times) {
                    // Each checked box appends its 1-based position as a decimal digit: boxes 1, 3
                    // and 5 give 1, then 13, then 135. Positions stay single digits only while
                    // there are at most nine boxes, and every time gets the same value.
                    int daysOfWeek = 0;
                    for (int i = 1; i <= checkBoxIds.length; i++) {
                        int id = checkBoxIds[i - 1];
                        CheckBox checkBox = activity.findViewById(id);
                        if (checkBox.isChecked()) {
                            int dayOfWeek = i;
                            daysOfWeek = daysOfWeek * 10 + dayOfWeek;
                        }
                    }
                    time.daysOfWeek = daysOfWeek;
                    // With no box checked, the week bar's colour animates from 0 to the theme's
                    // editColorNormal over 300 ms. One REVERSE repeat brings it back, and the
                    // method returns false on the first time.
                    if (daysOfWeek == 0) { // no days selected
                        View weekBar = activity.findViewById(R.id.schedule_editor_week_layout);
                        int colorNormal = CommonUtils.resolveThemeAttr(R.attr.editColorNormal, weekBar.getContext().getTheme());
                        ValueAnimator addErrorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, colorNormal);
                        addErrorAnimator.setDuration(300);
                        addErrorAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        addErrorAnimator.setRepeatCount(1);
                        addErrorAnimator.addUpdateListener(new AnimatorUpdater(weekBar, 0));
                        addErrorAnimator.start();
                        return false;
                    }
                }
                event.daysPeriod = 0;
                event.daysPeriodType = null;
                event.cycleType = null;
                event.remindPlacebo = false;
                break;
            }
            case 2:
                // repeat every days period, which must fit into the days count
                if (!applyDaysCount(event)) {
                    return false;
                }
                // The period is checked after applyDaysCount because the comparison below reads
                // the count that call just stored.
                daysPeriod = activity.findViewById(R.id.days_period);
                if (daysPeriod.getError() != null) {
                    return false;
                }
                try {
                    int period = Integer.parseInt(daysPeriod.getText().toString());
                    event.daysPeriod = period;
                    Spinner daysPeriodType = activity.findViewById(R.id.days_period_type);
                    event.daysPeriodType = (MedicationDaysCountType) daysPeriodType.getSelectedItem();

                    EventScheduleTime scheduleTime = event.getFirstTime();
                    // Rejects a period of 0, or one longer than the course, with both sides
                    // converted to days by daysPerUnit. If one unit had 1 day per unit and another
                    // had 7, a period of 10 of the first against a count of 1 of the second gives
                    // 10 > 7 and fails.
                    if (event.daysPeriod == 0 ||
                            event.daysPeriod * event.daysPeriodType.daysPerUnit > scheduleTime.medicationDaysCount * scheduleTime.medicationDaysCountType.daysPerUnit) {
                        // This error goes on the days count field, not the period field, and the
                        // scroll goes there too.
                        daysPeriod = activity.findViewById(R.id.daysCount);
                        showError(daysPeriod);
                        return false;
                    }
                } catch (NumberFormatException e) {
                    showError(daysPeriod);
                    return false;
                }

                event.syncTimes();
                for (EventScheduleTime time : event.times) {
                    time.daysOfWeek = 0;
                }

                event.cycleType = null;
                event.remindPlacebo = false;
                break;
            case 3:
                // cycle, a custom one is stored as a template like "21d+7d"
                Spinner cyclicTypeSpinner = activity.findViewById(R.id.cycle_type);
                // The cycle spinner holds CycleType.AdaptableCycleType wrappers, and only their
                // cycleType is stored. It is stored before the custom fields are checked, so it
                // stays set even when they fail.
                event.cycleType = ((CycleType.AdaptableCycleType) cyclicTypeSpinner.getSelectedItem()).cycleType;
                if (event.cycleType == CycleType.Custom) {
                    View customCycle = activity.findViewById(R.id.custom_cycle_layout);
                    try {
                        EditText currentDaysCountText = customCycle.findViewById(R.id.current_cycle);
                        // A number field that already has an error returns false without a new
                        // error being shown.
                        if (currentDaysCountText.getError() != null) {
                            return false;
                        }
                        int currentDaysCount;
                        try {
                            currentDaysCount = Integer.parseInt(currentDaysCountText.getText().toString());
                        } catch (NumberFormatException e) {
                            showError(currentDaysCountText);
                            return false;
                        }
                        Spinner currentCountTypeSpinner = activity.findViewById(R.id.current_cycle_type);
                        MedicationDaysCountType currentCountType = (MedicationDaysCountType) currentCountTypeSpinner.getSelectedItem();
                        EditText pauseDaysCountText = customCycle.findViewById(R.id.pause_cycle);
                        if (pauseDaysCountText.getError() != null) {
                            return false;
                        }
                        int pauseDaysCount;
                        try {
                            pauseDaysCount = Integer.parseInt(pauseDaysCountText.getText().toString());
                        } catch (NumberFormatException e) {
                            showError(pauseDaysCountText);
                            return false;
                        }
                        Spinner pauseCountTypeSpinner = customCycle.findViewById(R.id.pause_cycle_type);
                        MedicationDaysCountType pauseCountType = (MedicationDaysCountType) pauseCountTypeSpinner.getSelectedItem();
                        CustomDateDuration.DateDurationCounter currentCounter = null;
                        // Maps each chosen unit to the first DateDurationCounter whose countType
                        // matches. If either unit has no counter, the branch returns false without
                        // marking a field.
                        for (CustomDateDuration.DateDurationCounter durationCounter : CustomDateDuration.DateDurationCounter.values()) {
                            if (durationCounter.countType == currentCountType) {
                                currentCounter = durationCounter;
                                break;
                            }
                        }
                        CustomDateDuration.DateDurationCounter pauseCounter = null;
                        for (CustomDateDuration.DateDurationCounter durationCounter : CustomDateDuration.DateDurationCounter.values()) {
                            if (durationCounter.countType == pauseCountType) {
                                pauseCounter = durationCounter;
                                break;
                            }
                        }
                        if (currentCounter == null || pauseCounter == null) {
                            return false;
                        }
                        // cycleCustomTemplate is assigned only here, so it keeps its previous
                        // value whenever a step above fails.
                        event.cycleCustomTemplate = String.format("%d%s+%d%s",
                                currentDaysCount, currentCounter.suffix,
                                pauseDaysCount, pauseCounter.suffix
                        );
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    event.cycleCustomTemplate = null;
                }
                // Only the cycle regime reads the placebo checkbox. The other branches reset
                // remindPlacebo to false.
                CheckBox remindPlaceboView = activity.findViewById(R.id.remind_placebo);
                event.remindPlacebo = remindPlaceboView.isChecked();
                event.syncTimes();
                for (EventScheduleTime time : event.times) {
                    time.daysOfWeek = 0;
                }
                event.daysPeriod = 0;
                event.daysPeriodType = null;
                break;
            // An ordinal with no branch is rejected before any field is changed.
            default:
                return false;
        }
        return true;
    }
}
