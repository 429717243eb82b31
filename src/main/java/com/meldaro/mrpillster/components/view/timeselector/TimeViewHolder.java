/*
 * Binds one row of a time list: it shows the formatted date and makes the row's time view open a
 * DateTimePicker that writes the picked time back into the shared EventScheduleTime. For hourly
 * periods only the first and last rows can be edited, and the picked edge is snapped to a grid
 * stepped by period.timesPerDay hours before event.setTimes rebuilds the list. For other periods
 * the picked date replaces just its own entry, time1 to time12 are rewritten, and rows whose
 * duplicate marking may change are rebound. Holders share the adapter's dates list, so the adapter
 * must exist first and must be notified after each edit.
 */
package com.meldaro.mrpillster.components.view.timeselector;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.DateTimePicker;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.settings.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class TimeViewHolder extends RecyclerView.ViewHolder {
    EventScheduleTime event;
    TimeAdapter adapter;
    List<Date> dates;
    View parentView;
    private TextView timeText;
    private View timeButton;

    public TimeViewHolder(TimeAdapter adapter, View itemView, View rootView, EventScheduleTime event) {
        super(itemView);
        this.parentView = rootView;
        this.adapter = adapter;
        this.event = event;
        // Same list object as the adapter's, not a copy, so removes and inserts here change what
        // the adapter counts and binds.
        dates = adapter.dates;

        // Both abstract hooks run inside this constructor, before any subclass field is set, so
        // overrides may rely only on itemView and other state set by the super call.
        timeButton = getTimeView();
        timeText = (TextView) itemView.findViewById(getTimeViewId());
    }

    public abstract int getTimeViewId();

    public abstract View getTimeView();

    /**
     * Compares against every other row: for [08:00, 12:00, 12:00], rows 1 and 2 get the invalid
     * background and row 0 the normal one.
     */
    private int backgroundFor(int pos) {
        Date date = dates.get(pos);
        for (int i = 0; i < dates.size(); i++) {
            if (i == pos) {
                continue;
            }
            if (date.equals(dates.get(i))) {
                return R.drawable.background_time_invalid;
            }
        }
        return R.drawable.background_rounded_button;
    }

    public void bind(final Date date) {

        timeText.setText(DateHelper.formatDate(itemView.getContext(), date));

        // The click handlers capture this value, so it stays valid only because each edit notifies
        // the adapter and rebinds the rows.
        final int position = getAdapterPosition();
        if (event.period.isHourly) {
            if (position == 0 || position == dates.size() - 1) {
                timeButton.setBackgroundResource(backgroundFor(position));
                timeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DateTimePicker(new DateTimePicker.TimeSelectListener() {
                            @Override
                            public void onTimeSelected(Date pickedTime) {
                                Date edge1;
                                Date edge2;
                                // Editing row 0 moves the start and keeps the last date; editing
                                // the last row keeps the first date and moves the end.
                                if (position == 0) {
                                    edge1 = pickedTime;
                                    edge2 = dates.get(dates.size() - 1);
                                } else {
                                    edge1 = dates.get(0);
                                    edge2 = pickedTime;
                                }

                                TimeViewHolder h = TimeViewHolder.this;

                                // Snap the last time to the period's hourly grid starting at the first time
                                Calendar c1 = Calendar.getInstance();
                                c1.setTime(edge1);
                                Calendar c2 = Calendar.getInstance();
                                c2.setTime(edge2);
                                // An end earlier than the start counts as the next day: start
                                // 22:00 and end 06:00 become 06:00 one day later.
                                if (c2.before(c1)) {
                                    c2.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                // Steps c1 by timesPerDay hours until it reaches or passes c2; the
                                // loop ends only if timesPerDay is positive.
                                while (c2.after(c1)) {
                                    c1.add(Calendar.HOUR_OF_DAY, h.event.period.timesPerDay);
                                }
                                if (!c1.getTime().equals(c2.getTime())) {
                                    Snackbar.make(parentView, R.string.event_schedule_time_adjusted, Snackbar.LENGTH_LONG).show();
                                    // diff1 is how far the grid point above c2 overshoots, and
                                    // diff2 how far the point one step below falls short. Example:
                                    // start 08:00, end 13:30, step 4: c1 stops at 16:00, diff1 =
                                    // 2.5 h, diff2 = 1.5 h, so the else branch steps back to
                                    // 12:00. Equal distances also take the earlier point.
                                    long diff1 = c1.getTimeInMillis() - c2.getTimeInMillis();
                                    long diff2 = h.event.period.timesPerDay * 60 * 60 * 1000 - diff1;
                                    if (diff1 < diff2) {
                                        edge2 = c1.getTime();
                                    } else {
                                        c1.add(Calendar.HOUR_OF_DAY, -h.event.period.timesPerDay);
                                        edge2 = c1.getTime();
                                    }
                                }
                                // setTimes can change how many dates there are, so the list is
                                // reloaded and the whole adapter refreshed.
                                event.setTimes(edge1, edge2);
                                dates.clear();
                                dates.addAll(event.getIconName());
                                adapter.notifyDataSetChanged();
                            }
                        }).create(itemView.getContext(), dates.get(position)).show();
                    }
                });
            } else {
                // Reset explicitly because recycled holders would otherwise keep an edge row's
                // background and listener.
                timeButton.setBackgroundResource(0);
                timeButton.setOnClickListener(null);
            }
        } else {
            timeButton.setBackgroundResource(backgroundFor(position));
            timeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateTimePicker picker = new DateTimePicker(new DateTimePicker.TimeSelectListener() {
                        @Override
                        public void onTimeSelected(Date pickedTime) {
                            // getAdapterPosition gives NO_POSITION while the holder is detached or
                            // its position is pending; no edit is made then.
                            if (position != RecyclerView.NO_POSITION) {
                                // Removing and inserting at the same index replaces one date and
                                // keeps the size.
                                Date removed = dates.remove(position);
                                dates.add(position, pickedTime);
                                if (dates.isEmpty()) {
                                    event.setTimes(null, null);
                                } else {
                                    event.time1 = EventScheduleTime.timeAt(dates, 0);
                                    event.time2 = EventScheduleTime.timeAt(dates, 1);
                                    event.time3 = EventScheduleTime.timeAt(dates, 2);
                                    event.time4 = EventScheduleTime.timeAt(dates, 3);
                                    event.time5 = EventScheduleTime.timeAt(dates, 4);
                                    event.time6 = EventScheduleTime.timeAt(dates, 5);
                                    event.time7 = EventScheduleTime.timeAt(dates, 6);
                                    event.time8 = EventScheduleTime.timeAt(dates, 7);
                                    event.time9 = EventScheduleTime.timeAt(dates, 8);
                                    event.time10 = EventScheduleTime.timeAt(dates, 9);
                                    event.time11 = EventScheduleTime.timeAt(dates, 10);
                                    event.time12 = EventScheduleTime.timeAt(dates, 11);
                                }

                                // Rows equal to the old or the new date may gain or lose the
                                // duplicate background. Example: [08:00, 12:00, 12:00] with row 2
                                // changed to 18:00 gives removed = 12:00, so row 1 is rebound and
                                // returns to normal.
                                for (int i = 0; i < dates.size(); i++) {
                                    Date date = dates.get(i);
                                    if (i == position) {
                                        continue;
                                    }
                                    if (date.equals(removed) || date.equals(pickedTime)) {
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                                // The edited row is skipped in the loop and rebound here.
                                adapter.notifyItemChanged(position);
                            }
                        }
                    });
                    picker.create(itemView.getContext(), dates.get(position)).show();
                }
            });
        }
    }
}
