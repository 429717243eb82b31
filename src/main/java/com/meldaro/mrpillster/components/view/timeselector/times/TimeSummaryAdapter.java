/*
 * Creates view holders for a time-selector list from the plain time item layout. The list data and
 * its behaviour come from the base adapter, which holds the snackbar view and the schedule passed
 * to the constructor.
 */
package com.meldaro.mrpillster.components.view.timeselector.times;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.timeselector.BaseTimeSelectorAdapter;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;

import summaryholder.TimeSummaryViewHolder;

public class TimeSummaryAdapter extends BaseTimeSelectorAdapter<TimeSummaryViewHolder> {


    public TimeSummaryAdapter(@NonNull View snackbarView, @NonNull EventScheduleTime eventScheduleTime) {
        super(snackbarView, eventScheduleTime);
    }

    @NonNull
    @Override
    public TimeSummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_time_selector_item, parent, false);
        // Each holder shares this adapter's snackbar view and schedule, so every row works on the
        // same schedule object.
        return new TimeSummaryViewHolder(this, view, getSnackbarView(), getEventScheduleTime());

    }
}
