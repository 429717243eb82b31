/*
 * Row for one schedule time, showing the formatted time over a background that turns red when the
 * same time appears twice. In "every N hours" periods only the first and last rows can be tapped,
 * and an edit snaps the end to the period grid before the schedule regenerates the list. In fixed
 * lists any row can be tapped, and the edit replaces that entry before the schedule is updated
 * from the list. Both paths edit the adapter's shared list and then notify the adapter.
 */
package com.meldaro.mrpillster.components.view.timeselector;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.TimeDialog;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseTimeSelectorHolder extends RecyclerView.ViewHolder {

    /**
     * Same list instance as the adapter's, so edits here are visible to every row.
     */
    private List<Date> dates;
    /**
     * Anchor view for the snackbar shown when an end time is snapped.
     */
    private View view;
    private BaseTimeSelectorAdapter adapter;
    private EventScheduleTime eventScheduleTime;
    private TextView time;
    private View background;

    public abstract @NonNull View getBackgroundView();
    public abstract @IdRes int getTimeViewResId();

    public BaseTimeSelectorHolder(@NonNull BaseTimeSelectorAdapter adapter,
                                  @NonNull View itemView,
                                  @NonNull View view,
                                  @NonNull EventScheduleTime eventScheduleTime) {
        super(itemView);
        this.view = view;
        this.adapter = adapter;
        this.eventScheduleTime = eventScheduleTime;
        this.dates = adapter.getDates();
        // These abstract methods run inside this constructor, so subclass implementations cannot
        // depend on their own fields yet.
        this.background = getBackgroundView();
        this.time = itemView.findViewById(getTimeViewResId());
    }

    public void bind(@NonNull Date startDate) {
        time.setText(DateUtils.formatTime(itemView.getContext(), startDate));
        int position = getAdapterPosition();
        // In a repeating period only the range endpoints are editable, because the middle rows are
        // derived. Middle rows get no background, and their click listener is removed because
        // holders are recycled.
        if (eventScheduleTime.period.every) {
            if (position == 0 || position == dates.size() - 1) {
                background.setBackgroundResource(getBackgroundColor(position));
                background.setOnClickListener(v -> showRangeTimeDialog(position, v));
            } else {
                background.setBackgroundResource(0);
                background.setOnClickListener(null);
            }
        } else {
            background.setBackgroundResource(getBackgroundColor(position));
            background.setOnClickListener(v -> showReplaceTimeDialog(position, v));
        }
    }

    private @DrawableRes int getBackgroundColor(int position) {
        Date currentTime = dates.get(position);
        // Linear scan for another row with an equal time. For 08:00, 12:00 and 08:00, rows 0 and 2
        // get the red shape.
        for (int counter = 0; counter < dates.size(); counter++) {
            if (counter != position) {
                Date currentItem = dates.get(counter);
                if (currentTime.equals(currentItem)) {
                    return R.drawable.shape_round_red;
                }
            }
        }
        return R.drawable.shape_round;
    }

    // Edits the first or last time of an "every N hours" range
    private void showRangeTimeDialog(int position, View view) {
        new TimeDialog(date -> updateTimeRange(position, date)).create(itemView.getContext(), dates.get(position)).show();
    }

    // Edits a single time of a fixed list
    private void showReplaceTimeDialog(int position, View view) {
        new TimeDialog(date -> replaceTimeAt(position, date)).create(itemView.getContext(), dates.get(position)).show();
    }

    private void replaceTimeAt(int position, Date newTime) {
        // -1 is the adapter position reported when the row is no longer bound, so the edit is
        // dropped.
        if (position != -1) {
            Date oldTime = dates.remove(position);
            dates.add(position, newTime);
            eventScheduleTime.updateFromList(dates);
            // Rows holding the old or new time are refreshed, because their duplicate highlight
            // may change. Replacing 08:00 with 12:00 turns an existing 12:00 row red and can clear
            // red from a remaining 08:00.
            for (int counter = 0; counter < dates.size(); counter++) {
                Date time = dates.get(counter);
                if (counter != position && (time.equals(oldTime) || time.equals(newTime))) {
                    adapter.notifyItemChanged(counter);
                }
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Snaps endTime to the nearest multiple of period.amount hours after startTime. A snackbar
     * appears when the end had to move.
     */
    private Date adjustEndDate(Date startTime, Date endTime) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startTime);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endTime);

        // Adjust day if end time is before start time
        if (endCal.before(startCal)) {
            // An end earlier than the start is treated as falling on the next day.
            endCal.add(Calendar.DATE, 1);
        }

        // Steps from the start in period-sized jumps until reaching or passing the end, leaving
        // startCal on the first grid time not before it.
        while (endCal.after(startCal)) {
            startCal.add(Calendar.HOUR_OF_DAY, eventScheduleTime.period.amount);
        }

        // When the end already lies on the grid, the original endTime is returned unchanged.
        Date adjustedEndTime = endTime;
        if (!startCal.getTime().equals(endCal.getTime())) {
            Snackbar.make(view, R.string.error_end_time_in_schedule, Snackbar.LENGTH_LONG).show();
            long endToLastShift = startCal.getTimeInMillis() - endCal.getTimeInMillis();
            long preLastShiftToEnd = 3600000 * eventScheduleTime.period.amount - endToLastShift;
            // Start 08:00, 4 hours, end 15:00 reaches 16:00, which is 1h away against 3h back to
            // 12:00, so 16:00 is chosen. An end of 13:00 picks 12:00 instead. A tie goes to the
            // earlier time.
            if (endToLastShift < preLastShiftToEnd) {
                adjustedEndTime = startCal.getTime();
            } else {
                startCal.add(Calendar.HOUR_OF_DAY, -eventScheduleTime.period.amount);
                adjustedEndTime = startCal.getTime();
            }
        }
        return adjustedEndTime;
    }

    private void updateTimeRange(int position, Date newTime) {
        Date start, end;
        // Position 0 edits the start. The only other tappable row in this mode is the last, which
        // edits the end.
        if (position == 0) {
            start = newTime;
            end = dates.get(dates.size() - 1);
        } else {
            start = dates.get(0);
            end = newTime;
        }
        // Adjust end time
        Date adjustedEnd = adjustEndDate(start, end);
        // Update event schedule time
        eventScheduleTime.updateEvery(start, adjustedEnd);
        // Get new dates
        dates.clear();
        // The list is refilled in place so the adapter and every holder keep sharing it. A full
        // refresh is needed because the number of times may change.
        dates.addAll(eventScheduleTime.getDates());
        // Update UI
        adapter.notifyDataSetChanged();
    }
}
