package app.history.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Labels of the time axis: a date for whole days since the epoch in daily mode, else the hour.
 */
public final class AxisValueFormatter extends ValueFormatter {
    public final HistoryChartAdapter adapter;

    public AxisValueFormatter(HistoryChartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public String getFormattedValue(float value) {
        if (adapter.dailyMode) {
            // The day count is local, so its date is read at UTC.
            DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(new Date((long) value * 86400000L));
        }
        return String.format(Locale.getDefault(), "%02d:00", (int) value);
    }
}
