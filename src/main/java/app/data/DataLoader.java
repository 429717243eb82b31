/*
 * Background loader that gathers one day's intake events for the schedule list. It reads the day
 * offset from the fragment's arguments and the recent profile from preferences, then returns
 * medication events followed by measure events.
 */
package app.data;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import app.schedule.list.ScheduleFragment;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Loads the events of one day of the main list (kind 1): the medications and measures of the
 * selected profile on the day the fragment shows.
 */
public final class DataLoader extends AsyncTaskLoader<List> {
    public final ScheduleFragment fragment;
    public final int kind;

    public DataLoader(ScheduleFragment fragment, Context context, int kind) {
        super(context);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    protected void onStartLoading() {
        // Loading is forced on every start, so the day's events are read again each time the
        // loader starts.
        forceLoad();
    }

    @Override
    public List loadInBackground() {
        Context context = getContext();
        Calendar day = Calendar.getInstance();
        // Missing arguments or a missing offset mean today; an offset of -1 gives yesterday.
        day.add(Calendar.DAY_OF_MONTH, fragment.getArguments() == null ? 0 : fragment.getArguments().getInt("com.meldaro.mrpillster.day_offset", 0));
        int profileId = CommonUtils.getIntPref(1, context.getString(R.string.key_recent_profile_id), context);
        List events = new ArrayList();
        events.addAll(com.bumptech.glide.e_2.a_5.getEventsForDay(day.getTime(), profileId, Medication.class));
        // Measures are appended after medications, so the returned list keeps that order.
        events.addAll(com.bumptech.glide.e_2.a_5.getEventsForDay(day.getTime(), profileId, Measure.class));
        return events;
    }
}
