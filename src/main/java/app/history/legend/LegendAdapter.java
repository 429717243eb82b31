/*
 * Adapter for the chart legend list that inflates one legend row per item and fills in its colour
 * swatch and label.
 */
package app.history.legend;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.LegendItem;

import java.util.List;

/**
 * The chart legend (component_legend_item rows): each series' colour and name with its unit.
 */
public final class LegendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    /**
     * context and items must be set before the adapter is used, because onCreateViewHolder
     * inflates with context and getItemCount reads items.size().
     */
    public Context context;
    public List<LegendItem> items;

    public LegendAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.component_legend_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LegendItem item = items.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.legend_color)).setColorFilter(Color.parseColor(item.colorHex));
        // The unit is appended only when it is non-empty; for example, label "Weight" with unit
        // "kg" gives "Weight, kg".
        String label = item.unit == null || item.unit.isEmpty() ? item.label : item.label + ", " + item.unit;
        ((TextView) holder.itemView.findViewById(R.id.legend_label)).setText(label);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
