/*
 * Base RecyclerView adapter that copies the dates from event.getIconName() once, at construction,
 * and binds each row by passing its date to TimeViewHolder.bind; subclasses create the holders.
 */
package com.meldaro.mrpillster.components.view.timeselector;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldaro.mrpillster.entities.common.EventScheduleTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class TimeAdapter<T extends TimeViewHolder> extends RecyclerView.Adapter {

    public EventScheduleTime event;
    /**
     * TimeViewHolder shares this list object and edits it in place, so getItemCount follows those
     * edits.
     */
    List<Date> dates;
    protected View rootView;

    public TimeAdapter(View root, EventScheduleTime event) {
        rootView = root;
        this.event = event;
        this.dates = new ArrayList<>(event.getIconName());
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TimeViewHolder) holder).bind(dates.get(position));
    }
}
