package app.history.chart;

import android.view.View;

/**
 * The chart's mode buttons; kind 0 (first button) shows how often medicines were taken, kind 1
 * (second button) the doses. The chart is drawn again in the chosen mode.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final HistoryChartAdapter adapter;
    public final ChartViewHolder holder;
    public final int kind;

    public ButtonClickListener(HistoryChartAdapter adapter, ChartViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                adapter.dosageMode = false;
                break;
            case 1:
                adapter.dosageMode = true;
                break;
        }
        adapter.notifyDataSetChanged();
    }
}
