package app.history.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels of the value axis for mood pictures, which have no numbers to show.
 */
public final class LineValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return "";
    }
}
