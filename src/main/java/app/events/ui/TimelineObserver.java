/*
 * Keeps the events list fragment in step with its TimelineAdapter. Every data change, insert or
 * removal runs refreshAfterChange, which also sets the key_need_refresh preference to true. Range
 * changes and moves fall to the base class's empty methods.
 */
package app.events.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DeferredAction;
import app.ui.CommonUtils;

public final class TimelineObserver extends RecyclerView.AdapterDataObserver {
    public final EventsListFragment fragment;
    public final TimelineAdapter adapter;

    public TimelineObserver(EventsListFragment eventsListFragment, TimelineAdapter timelineAdapter) {
        this.fragment = eventsListFragment;
        this.adapter = timelineAdapter;
    }

    public final void refreshAfterChange() {
        // When every group is empty, the empty view is handled by a DeferredAction posted 300 ms
        // later; otherwise the list is updated and the empty view is hidden at once.
        if (this.adapter.areAllGroupsEmpty()) {
            this.fragment.emptyView.postDelayed(new DeferredAction(this, 10), 300L);
        } else {
            this.fragment.updateViews(false, true);
            CommonUtils.hideView(this.fragment.emptyView);
        }
        CommonUtils.putBooleanPref(this.fragment.getContext(), "key_need_refresh", true);
    }

    @Override
    public final void onChanged() {
        refreshAfterChange();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        refreshAfterChange();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        refreshAfterChange();
    }
}
