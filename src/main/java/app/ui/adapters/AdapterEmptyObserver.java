/*
 * Keeps an AdaptiveRecyclerView and its empty view in step with the adapter. Each change, insert
 * or remove notification rechecks emptiness and shows exactly one of the two views.
 */
package app.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.events.ui.TimelineAdapter;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.components.AdaptiveRecyclerView;

public final class AdapterEmptyObserver extends RecyclerView.AdapterDataObserver {
	public final AdaptiveRecyclerView recyclerView;

	public AdapterEmptyObserver(AdaptiveRecyclerView AdaptiveRecyclerView) {
		recyclerView = AdaptiveRecyclerView;
	}

	/**
	 * Does nothing until both an adapter and an empty view are set. A TimelineAdapter counts as
	 * empty when all its groups are empty, even if getItemCount is above zero.
	 */
	public void updateEmptyState() {
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		if (adapter != null && recyclerView.emptyView != null) {
			if ((adapter instanceof TimelineAdapter && ((TimelineAdapter) adapter).areAllGroupsEmpty())
					|| adapter.getItemCount() == 0) {
				recyclerView.emptyView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			} else {
				CommonUtils.hideView(recyclerView.emptyView);
				recyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only full changes, inserts and removes are handled here; range changes and moves keep the
	 * base class behavior.
	 */
	@Override
	public void onChanged() {
		updateEmptyState();
	}

	@Override
	public void onItemRangeInserted(int positionStart, int itemCount) {
		updateEmptyState();
	}

	@Override
	public void onItemRangeRemoved(int positionStart, int itemCount) {
		updateEmptyState();
	}
}
