/*
 * Base adapter that shows one row per date of an EventScheduleTime. It keeps its own list of those
 * dates, which holders read and edit in place. It also exposes the schedule and the view that
 * snackbars attach to.
 */
package com.meldaro.mrpillster.components.view.timeselector;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.entities.common.EventScheduleTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseTimeSelectorAdapter<T extends BaseTimeSelectorHolder> extends RecyclerView.Adapter<T> {

    private EventScheduleTime eventScheduleTime;
    private View snackbarRoot;
    private List<Date> dates;

    public BaseTimeSelectorAdapter(@NonNull View rootView, @NonNull EventScheduleTime eventScheduleTime) {
        this.snackbarRoot = rootView;
        this.eventScheduleTime = eventScheduleTime;
        // The copy becomes the single list shared with every holder through getDates.
        this.dates = new ArrayList<>(eventScheduleTime.getDates());
    }

    @NonNull
    public List<Date> getDates() {
        // Returns the live list, not a copy. Holders add, remove and refill it directly.
        return dates;
    }

    @NonNull
    public EventScheduleTime getEventScheduleTime() {
        return eventScheduleTime;
    }

    @NonNull
    public View getSnackbarView() {
        return snackbarRoot;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseTimeSelectorHolder holder, int position) {
        holder.bind(dates.get(position));
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }
}
