/*
 * Shows a calendar in a dialog and hands the picked date range to a CalendarCallback. The
 * CalendarView listener overwrites from and to on every pick. The confirm button passes them on
 * only once a start date exists. Cancel and a successful confirm both close the dialog by
 * cancelling it. setCalendarCallback must be called before the user confirms, since
 * confirmRangeClick calls the callback directly.
 */
package com.meldaro.mrpillster.components.dialogs.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.calendar.views.CalendarView;
import com.meldaro.mrpillster.utils.LocaleUtils;
import com.meldaro.mrpillster.utils.Prefs;

import java.util.Date;

public class CalendarDialog extends DialogFragment {

    private CalendarCallback calendarCallback;
    public Date from;
    public Date to;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Applies the language saved in Prefs before the layout is inflated.
        LocaleUtils.setLocale(getContext(), Prefs.getLang(getContext()));
        View v = inflater.inflate(R.layout.dialog_calendar, container, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Done in onResume, when the dialog window exists: full width, with the height fitted to
        // the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        CalendarView calendarView = view.findViewById(R.id.calendarProfileUpcomingEvents);
        // remember the range picked in the calendar
        calendarView.setCalendarListener((from, to) -> {
            this.from = from;
            this.to = to;
        });
        view.findViewById(R.id.btnCalendarCancel).setOnClickListener(this::cancelClick);
        view.findViewById(R.id.btnCalendarConfirm).setOnClickListener(this::confirmRangeClick);
    }

    private void confirmRangeClick(View view) {
        // Without a start date, confirm does nothing and the dialog stays open; the end date may
        // still be null.
        if (from != null) {
            calendarCallback.onSetRange(from, to);
            getDialog().cancel();
        }
    }

    private void cancelClick(View view) {
        getDialog().cancel();
    }

    public void setCalendarCallback(@NonNull CalendarCallback listener) {
        this.calendarCallback = listener;
    }
}
