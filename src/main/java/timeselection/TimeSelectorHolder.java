/*
 * Shows each time of an EventScheduleTime as a row built in code and lets the user change one time
 * through a time picker. It works on its own copy of the times. A pick replaces one entry in the
 * copy, writes the whole list back with setTimes, and redraws only that row.
 */
package timeselection;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.entities.common.EventScheduleTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import selectorbase.BaseTimeSelectorView;

/**
 * The times of a schedule time, one row each; tapping a row changes that time.
 */
public class TimeSelectorHolder extends RecyclerView.Adapter<TimeSelectorHolder.Row> {
    public final BaseTimeSelectorView rootView;
    public final EventScheduleTime time;
    public final List<Date> timeValues;

    public TimeSelectorHolder(BaseTimeSelectorView rootView, EventScheduleTime time) {
        this.rootView = rootView;
        this.time = time;
        // The copy lets entries be replaced one at a time before the full list is written back.
        // Changes made to the schedule time's times after construction are not seen here.
        this.timeValues = new ArrayList<>(time.getTimes());
    }

    /**
     * A row: the time, and the views a subclass adds after it.
     */
    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView timeView;

        public Row(LinearLayout itemView, TextView timeView) {
            super(itemView);
            this.timeView = timeView;
        }
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView timeView = new TextView(parent.getContext());
        // This padding is in raw pixels, not dp.
        timeView.setPadding(24, 24, 24, 24);
        row.addView(timeView);
        return new Row(row, timeView);
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        Date value = timeValues.get(position);
        // A null entry shows as "--:--"; any other entry follows the device's 12- or 24-hour time
        // format.
        row.timeView.setText(value == null ? "--:--" : DateFormat.getTimeFormat(rootView.getContext()).format(value));
        row.timeView.setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();
            // With a null entry the picker opens at the current time and date.
            if (value != null) {
                calendar.setTime(value);
            }
            new TimePickerDialog(rootView.getContext(), (picker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are zeroed so only the hour and minute vary. The date
                // part stays the old entry's date, or today's date when the entry was null.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // The position is read again when the user picks a time. The position passed to
                // onBindViewHolder may no longer match this row by then.
                timeValues.set(row.getAdapterPosition(), calendar.getTime());
                time.setTimes(timeValues);
                notifyItemChanged(row.getAdapterPosition());
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(rootView.getContext())).show();
        });
    }

    @Override
    public int getItemCount() {
        return timeValues.size();
    }
}
