/*
 * Lets the user pick one hour for a DayType and reports it, in 24-hour form, to a
 * DayTimeChangeListener. initializeDialog stores the listener, type, format and starting hour.
 * onViewCreated uses them to set the NumberPicker to 0–23, or to 1–12 with AM/PM labels whose
 * choice is kept in isAMSelected. confirmHourClick turns the picked value and period back into a
 * 24-hour hour, calls setNewTime and dismisses; closing reports nothing.
 */
package com.meldaro.mrpillster.components.dialogs.timeprefs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HourPickerDialog extends DialogFragment {

    private static final int FORMAT_24_H_MIN = 0;
    private static final int FORMAT_24_H_MAX = 24;
    private static final int FORMAT_12_H_MIN = 1;
    private static final int FORMAT_12_H_MAX = 12;

    private NumberPicker npHour;
    private TextView tvDialogHourPickerAM;
    private TextView tvDialogHourPickerPM;
    /**
     * Set only through initializeDialog; when it is null after recreation, onViewCreated closes
     * the dialog at once.
     */
    private DayTimeChangeListener dayTimeChangeListener;
    private DayType dayType;
    private boolean is24HourFormat;
    /**
     * Starting hour in 24-hour form, as passed to initializeDialog; it only seeds the picker.
     */
    private int hour;
    /**
     * Starts false, so PM is the period unless onViewCreated finds a morning hour; tapping either
     * label flips it.
     */
    private boolean isAMSelected;

    /**
     * Must be called before show(), because onViewCreated reads these fields. Recreated without
     * them, the dialog closes.
     */
    public void initializeDialog(@NonNull DayTimeChangeListener dayTimeChangeListener,
                                 @NonNull DayType dayType,
                                 boolean is24HourFormat,
                                 int hour) {
        this.dayTimeChangeListener = dayTimeChangeListener;
        this.dayType = dayType;
        this.is24HourFormat = is24HourFormat;
        this.hour = hour;
    }

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_time_of_day_prefs, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            // Stretches the dialog to full width while the height fits the content; done here
            // because the dialog window exists by now.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (dayTimeChangeListener == null) {
            // Recreated by the system without its listener: there is nothing to answer to.
            dismissAllowingStateLoss();
            return;
        }
        npHour = view.findViewById(R.id.npDialogTimeOfDay);
        // In 24-hour mode the picker value is the hour itself, and no conversion is needed on
        // confirm.
        if (is24HourFormat) {
            npHour.setMinValue(0);
            npHour.setMaxValue(23);
            npHour.setValue(hour);
        } else {
            npHour.setMinValue(1);
            npHour.setMaxValue(12);
            // The AM/PM labels and their row are set up only in 12-hour mode; both label fields
            // stay null otherwise.
            tvDialogHourPickerAM = initTimeText(view, true, R.id.tvDialogHourPickerAM);
            tvDialogHourPickerPM = initTimeText(view, false, R.id.tvDialogHourPickerPM);
            Utils.showView(view.findViewById(R.id.llTimeText));
            // Hours 0–11 start as AM and later hours as PM with 12 subtracted. Example: 15 shows
            // as 3 PM; noon shows as 12 PM.
            if (hour < 12) {
                tvDialogHourPickerAM.setTextColor(Utils.getAccentColor(getActivity().getTheme()));
                isAMSelected = true;
                npHour.setValue(hour);
            } else {
                tvDialogHourPickerPM.setTextColor(Utils.getAccentColor(getActivity().getTheme()));
                npHour.setValue(hour == 12 ? 12 : hour - 12);
            }
        }
        view.findViewById(R.id.btnDialogTimeOfDayClose)
                .setOnClickListener(this::closeClick);
        view.findViewById(R.id.btnDialogTimeOfDaySet)
                .setOnClickListener(this::confirmHourClick);
    }

    private void closeClick(View view) {
        // Closes without calling the listener, so the listener's hours stay unchanged.
        getDialog().dismiss();
    }

    private void confirmHourClick(View view) {
        // The raw picker value: 0–23 in 24-hour mode, otherwise 1–12, still to be combined with
        // isAMSelected.
        int hour = npHour.getValue();
        if (is24HourFormat) {
            dayTimeChangeListener.setNewTime(dayType, hour);
        } else {
            if (isAMSelected) {
                // Converts back to 24-hour form: 12 AM becomes 0, other AM hours stay, PM adds 12
                // except 12 PM, which stays 12.
                // Examples: 12 AM gives 0; 3 PM gives 15.
                dayTimeChangeListener.setNewTime(dayType, hour != 12 ? hour : 0);
            } else {
                dayTimeChangeListener.setNewTime(dayType, hour != 12 ? hour + 12 : 12);
            }
        }
        // Dismissed only after the listener has been called with the new hour.
        getDialog().dismiss();
    }

    /**
     * Both labels share this handler, so tapping the already selected period also switches to the
     * other one.
     */
    private void togglePeriodClick(View view) {
        setSelectedDayPeriod();
    }

    @SuppressLint("SimpleDateFormat")
    @NonNull
    private TextView initTimeText(@NonNull View rootView, boolean amOrPm, @IdRes int id) {
        TextView timeText = rootView.findViewById(id);
        // The pattern "a" formats only the locale's AM/PM marker, so the label text follows the
        // device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("a");

        Calendar timeSet = Calendar.getInstance();
        // Hour 1 falls in the morning and 15 in the afternoon; only the marker from each is
        // displayed.
        if (amOrPm) {
            timeSet.set(Calendar.HOUR_OF_DAY, 01);
        } else {
            timeSet.set(Calendar.HOUR_OF_DAY, 15);
        }

        timeText.setText(simpleDateFormat.format(timeSet.getTime()));
        timeText.setOnClickListener(this::togglePeriodClick);
        return timeText;
    }

    /**
     * Toggles selected state for {@link #tvDialogHourPickerAM} and {@link #tvDialogHourPickerPM}
     */
    private void setSelectedDayPeriod() {
        // Exactly one label carries the accent colour, matching isAMSelected; the other gets the
        // unselected colour.
        if (isAMSelected) {
            isAMSelected = false;
            tvDialogHourPickerAM.setTextColor(Utils.getUnselectItemColor(getActivity().getTheme()));
            tvDialogHourPickerPM.setTextColor(Utils.getAccentColor(getActivity().getTheme()));
        } else {
            isAMSelected = true;
            tvDialogHourPickerAM.setTextColor(Utils.getAccentColor(getActivity().getTheme()));
            tvDialogHourPickerPM.setTextColor(Utils.getUnselectItemColor(getActivity().getTheme()));
        }
    }
}
