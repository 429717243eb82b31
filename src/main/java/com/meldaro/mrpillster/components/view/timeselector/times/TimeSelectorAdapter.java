/*
 * Supplies RecyclerView rows for a time selector: each row inflates item_event_time and is wrapped
 * in an ItemHolder, which passes the adapter, the root view and the event given to the adapter on
 * to the shared TimeViewHolder base.
 */
package com.meldaro.mrpillster.components.view.timeselector.times;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.timeselector.TimeAdapter;
import com.meldaro.mrpillster.components.view.timeselector.TimeViewHolder;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;

/**
 * Adapter for the times shown by {@link TimeSelectorView}.
 */
public final class TimeSelectorAdapter extends TimeAdapter {

    TimeSelectorAdapter(View rootView, EventScheduleTime event) {
        super(rootView, event);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event_time, parent, false);
        // viewType is ignored, so every row gets the same holder type.
        return new ItemHolder(this, itemView, rootView, event);
    }

    /**
     * Concrete holder.
     */
    final class ItemHolder extends TimeViewHolder {

        ItemHolder(TimeAdapter adapter, View itemView, View rootView, EventScheduleTime event) {
            super(adapter, itemView, rootView, event);
        }

        @Override
        public final View getTimeView() {
            // The whole inflated row serves as the time view.
            return itemView;
        }

        @Override
        public final int getTimeViewId() {
            // The id reported to the base holder is always item_time.
            return R.id.item_time;
        }
    }
}
