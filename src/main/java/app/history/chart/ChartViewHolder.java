/*
 * Holds the views of one history chart row. The constructor only stores the item view, so every
 * field stays null until the adapter assigns it.
 */
package app.history.chart;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;

/**
 * The chart row (item_history_chart); HistoryChartAdapter looks its views up.
 */
public final class ChartViewHolder extends RecyclerView.ViewHolder {
    public TextView modeLabel;
    public TextView measureLabel;
    public CombinedChart chart;
    public RecyclerView legendList;
    public View legendContainer;
    public View firstButton;
    public View secondButton;

    public ChartViewHolder(View itemView) {
        super(itemView);
    }
}
