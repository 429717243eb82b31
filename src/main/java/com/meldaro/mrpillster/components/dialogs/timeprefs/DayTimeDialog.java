package com.meldaro.mrpillster.components.dialogs.timeprefs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.Prefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import timeprefs.DayCompareElement;

/**
 * Edits the start hour of each of the four day parts. Saving is enabled only while all four hours
 * differ and follow the cyclic order of DayType.
 */
public class DayTimeDialog extends DialogFragment implements DayTimeChangeListener {

    private List<DayCompareElement> dayCompareElementList = new ArrayList<>();
    private boolean is24HourFormat;
    /**
     * Set by compareHours during sorting when two hours match, and reset at the start of each
     * check.
     */
    private boolean equal;
    private Date dateNightStart;
    private Date dateMorningStart;
    private Date dateAfternoonStart;
    private Date dateEveningStart;
    private EditText etNightStart;
    private EditText etMorningStart;
    private EditText etAfternoonStart;
    private EditText etEveningStart;
    private TextView btnSaveDayTime;

    /**
     * Clear's parts in date, specifies on {@link java.util.Calendar}
     * and set's custom values
     *
     * @param calendar {@link java.util.Calendar} object
     * @param hour     number of hour of the day
     * @return a new {@link java.util.Date} object with changed values
     */
    @NonNull
    private Date clearDateAndSetHours(@NonNull Calendar calendar, int hour) {
        // The result keeps today's date with the time cleared; later code reads and changes only
        // its hour. Example: hour 7 gives today at 07:00.
        Date result = DateUtils.clearTime(calendar).getTime();
        //noinspection deprecation
        result.setHours(hour);
        return result;
    }

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_day_time, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        is24HourFormat = DateFormat.is24HourFormat(getContext());

        // One Calendar is shared, but getTime returns a new Date on each call, so the four start
        // dates are separate objects.
        Calendar calendar = Calendar.getInstance();

        dateNightStart = clearDateAndSetHours(calendar, Prefs.getDayTimeNightStart(getContext()));
        dateMorningStart = clearDateAndSetHours(calendar, Prefs.getDayTimeMorningStart(getContext()));
        dateAfternoonStart = clearDateAndSetHours(calendar, Prefs.getDayTimeAfternoonStart(getContext()));
        dateEveningStart = clearDateAndSetHours(calendar, Prefs.getDayTimeEveningStart(getContext()));

        // The touch listeners capture these same Date objects, so later setHours changes are what
        // the picker opens with.
        etNightStart = initAndSetText(view, R.id.etTimePrefsNightTime, dateNightStart, DayType.NIGHT);
        etMorningStart = initAndSetText(view, R.id.etTimePrefsMorningTime, dateMorningStart, DayType.MORNING);
        etAfternoonStart = initAndSetText(view, R.id.etTimePrefsAfternoonTime, dateAfternoonStart, DayType.AFTERNOON);
        etEveningStart = initAndSetText(view, R.id.etTimePrefsEveningTime, dateEveningStart, DayType.EVENING);

        view.findViewById(R.id.btnDialogTimePrefsClose)
                .setOnClickListener(this::dismissClick);
        btnSaveDayTime = view.findViewById(R.id.btnDialogTimePrefsSave);
        btnSaveDayTime.setOnClickListener(this::saveDayTimesClick);
    }

    private void dismissClick(View view) {
        getDialog().dismiss();
    }

    private void saveDayTimesClick(View view) {
        Prefs.saveDayTimeNightStart(getContext(), dateNightStart.getHours());
        Prefs.saveDayTimeMorningStart(getContext(), dateMorningStart.getHours());
        Prefs.saveDayTimeAfternoonStart(getContext(), dateAfternoonStart.getHours());
        Prefs.saveDayTimeEveningStart(getContext(), dateEveningStart.getHours());
        // for logic correctness set end of evening as start of night
        if (dateNightStart.getHours() == 0) {
            Prefs.saveDayTimeEveningEnd(getContext(), 24);
        } else {
            Prefs.saveDayTimeEveningEnd(getContext(), dateNightStart.getHours());
        }
        // Sets the key_need_refresh flag after the new hours are stored.
        Prefs.save(getContext(), "key_need_refresh", true);
        getDialog().dismiss();
    }

    /**
     * Check if date for every day time is actually different
     * and are in queue like
     * <code>...</code> NIGHT -> MORNING -> AFTERNOON -> EVENING -> NIGHT <code>...</code>
     *
     * @return true if all time are different
     */
    private boolean calculateHours() {
        // The list is rebuilt from the current hours on every check.
        dayCompareElementList.clear();
        equal = false;
        dayCompareElementList.add(new DayCompareElement(DayType.NIGHT, dateNightStart.getHours()));
        dayCompareElementList.add(new DayCompareElement(DayType.MORNING, dateMorningStart.getHours()));
        dayCompareElementList.add(new DayCompareElement(DayType.AFTERNOON, dateAfternoonStart.getHours()));
        dayCompareElementList.add(new DayCompareElement(DayType.EVENING, dateEveningStart.getHours()));

        // A correct sort compares every pair that ends up adjacent, so any duplicate hour sets
        // equal during this call.
        Collections.sort(dayCompareElementList, this::compareHours);

        if (equal) {
            // if all or some of times are equal
            return false;
        }

        // After sorting by hour, each part must be followed by its successor, with the last
        // wrapping to the first. Example: night 23, morning 6, afternoon 12, evening 18 sorts to
        // morning, afternoon, evening, night; night then wraps to morning, so the check passes.
        for (int i = 0; i < dayCompareElementList.size(); i++) {
            // day type that should go a next queue
            // after current time, for example NIGHT after EVENING
            DayType next = getNextDayTypeFor(dayCompareElementList.get(i).type);
            // index of a next day type
            int nextIndex;
            if (i == dayCompareElementList.size() - 1) {
                nextIndex = 0;
            } else {
                nextIndex = i + 1;
            }
            // if a NIGHT is followed by EVENING
            if (next != dayCompareElementList.get(nextIndex).type) {
                return false;
            }
        }

        return true;
    }

    /**
     * Compares elements by hour and marks when two hours are equal
     */
    private int compareHours(DayCompareElement first, DayCompareElement second) {
        int firstHour = first.hour;
        int secondHour = second.hour;
        if (firstHour < secondHour) {
            return -1;
        }
        if (firstHour > secondHour) {
            return 1;
        }
        // Side effect read by calculateHours: marks that two hours are equal.
        equal = true;
        return 0;
    }

    /**
     * Check if date for every day time is actually different
     * and are in queue like
     * <code>...</code> NIGHT -> MORNING -> AFTERNOON -> EVENING -> NIGHT <code>...</code>
     *
     * @return true if all time are different
     */
    private boolean validateHours(@NonNull DayType dayType, int hour) {
        // The new hour is stored even when the check fails; the save button is disabled instead.
        switch (dayType) {
            case NIGHT:
                dateNightStart.setHours(hour);
                break;
            case MORNING:
                dateMorningStart.setHours(hour);
                break;
            case AFTERNOON:
                dateAfternoonStart.setHours(hour);
                break;
            case EVENING:
                dateEveningStart.setHours(hour);
                break;
        }


        boolean validate = calculateHours();
        return validate;
    }

    /**
     * Set describe error on touched {@link EditText} and disable button if any,
     * enable if every day time are different and are in queue
     *
     * @param dayType current day time that was changed
     * @param validate boolean from validation method
     */
    private void errorOnValidate(@NonNull DayType dayType, boolean validate) {
        // Only the field just changed gains an error mark; all marks are cleared once the hours
        // are valid. The save button follows the result for all four hours.
        if (validate) {
            etNightStart.setError(null);
            etMorningStart.setError(null);
            etAfternoonStart.setError(null);
            etEveningStart.setError(null);
        }
        switch (dayType) {
            case NIGHT:
                etNightStart.setError(validate ? null : "");
                break;
            case MORNING:
                etMorningStart.setError(validate ? null : "");
                break;
            case AFTERNOON:
                etAfternoonStart.setError(validate ? null : "");
                break;
            case EVENING:
                etEveningStart.setError(validate ? null : "");
                break;
        }
        btnSaveDayTime.setEnabled(validate);
    }

    /**
     * Return next day type that should go by queue after current
     *
     * @param current current day time
     * @return next day time
     */
    private DayType getNextDayTypeFor(DayType current) {
        switch (current) {
            case NIGHT:
                return DayType.MORNING;
            case MORNING:
                return DayType.AFTERNOON;
            case AFTERNOON:
                return DayType.EVENING;
            case EVENING:
                return DayType.NIGHT;
        }
        // Not reached for the four DayType constants.
        return current;
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @NonNull
    private EditText initAndSetText(@NonNull View rootView,
                                    @IdRes int id,
                                    @NonNull Date date,
                                    @NonNull DayType dayType) {
        EditText editText = rootView.findViewById(id);
        editText.setText(DateUtils.formatTime(editText.getContext(), date));
        // open the hour picker when the touch is released
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showTimePicker(date, dayType);
                return true;
            }
            return false;
        });
        return editText;
    }

    private void setEditTextMessage(@NonNull EditText editText, @NonNull Date date) {
        editText.setText(DateUtils.formatTime(editText.getContext(), date));
    }

    private void showTimePicker(@NonNull Date date, @NonNull DayType dayType) {
        FragmentManager fragmentManager = getFragmentManager();
        HourPickerDialog hourPickerDialog = new HourPickerDialog();
        // This dialog receives the result. The picker starts from the hour the Date holds at tap
        // time.
        hourPickerDialog.initializeDialog(this, dayType, is24HourFormat, date.getHours());
        hourPickerDialog.show(fragmentManager, "hour_picker_dialog_tag");
    }

    @Override
    public void setNewTime(@NonNull DayType dayType, int hour) {
        boolean validate;
        validate = validateHours(dayType, hour);
        if (validate) {
            errorOnValidate(dayType, true);
        } else {
            errorOnValidate(dayType, false);
        }

        // Refreshes only the text of the part that changed.
        switch (dayType) {
            case NIGHT:
                setEditTextMessage(etNightStart, dateNightStart);
                break;
            case MORNING:
                setEditTextMessage(etMorningStart, dateMorningStart);
                break;
            case AFTERNOON:
                setEditTextMessage(etAfternoonStart, dateAfternoonStart);
                break;
            case EVENING:
                setEditTextMessage(etEveningStart, dateEveningStart);
                break;
        }
    }
}
