/*
 * Binds a list of LegendItem values to legend rows inflated from component_legend_item, each
 * showing a label and a colour swatch. Positions and the item count come from the list reference
 * held since construction, so changes to that list show only after the adapter is notified.
 */
package com.meldaro.mrpillster.components.statistics.charts.legend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import legend.LegendViewHolder;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.LegendItem;
import com.meldaro.mrpillster.utils.Utils;

import java.util.List;

public class ChartLegendAdapter extends RecyclerView.Adapter<LegendViewHolder> {

	private List<LegendItem> legendItems;
	private Context context;

	public ChartLegendAdapter(Context context, List<LegendItem> legendItems) {
		this.context = context;
		this.legendItems = legendItems;
	}

	@NonNull
	@Override
	public LegendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new LegendViewHolder(LayoutInflater.from(context).inflate(R.layout.component_legend_item, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull LegendViewHolder holder, int position) {
		// A non-empty unit is appended in parentheses, so label "Weight" with unit "kg" becomes
		// "Weight (kg)"; unit must not be null because isEmpty is called on it.
		String label = legendItems.get(position).label;

		if (!legendItems.get(position).unit.isEmpty()) {
			label += " (" + legendItems.get(position).unit + ")";
		}

		holder.labelView.setText(label);
		// mutate() gives this row's drawable its own state, so tinting it with the item colour
		// does not recolour other rows loaded from the same resource.
		Utils.color(holder.colorIconView.getDrawable().mutate(), legendItems.get(position).colorHex);
	}

	@Override
	public int getItemCount() {
		return legendItems.size();
	}
}
