/*
 * Fills the chart marker's title with one line per reading of the touched point, then lets
 * MarkerView finish the refresh. It casts itself to LabelledView to reach titleView and expanded,
 * so the instance must be a LabelledView.
 */
package widget;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import app.view.LabelledView;

import app.schedule.EventPoint;

import com.meldaro.mrpillster.R;

import java.text.DateFormat;

/**
 * The chart's marker (view_chart_marker): the time, values and units of the touched point.
 */
public class VariableListener extends MarkerView {
    public VariableListener(Context context) {
        super(context, R.layout.view_chart_marker);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        LabelledView view = (LabelledView) this;
        if (view.titleView != null && e.getData() instanceof EventPoint) {
            EventPoint point = (EventPoint) e.getData();
            // An expanded chart labels each line with a short date; otherwise it uses a short time
            // of day.
            DateFormat format = view.expanded ? DateFormat.getDateInstance(DateFormat.SHORT)
                    : DateFormat.getTimeInstance(DateFormat.SHORT);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < point.values.length; i++) {
                if (i > 0) {
                    text.append('\n');
                }
                // Each line reads time, two spaces, value, one space, unit. times and units are
                // indexed by the values' positions, so they need at least as many entries as
                // values.
                text.append(format.format(point.times[i].getTime())).append("  ")
                        .append(point.values[i]).append(' ').append(point.units[i]);
            }
            view.titleView.setText(text);
        }
        // Runs after the text is set, so the MarkerView refresh works with the new content.
        super.refreshContent(e, highlight);
    }
}
