/*
 * Watches the schedule adapter and switches the fragment between the list and its empty view. Any
 * section holding an event shows the list, including the section for taken or skipped events. When
 * every section is empty it sets emptyShown and posts a TaskRunnable to the list after 300 ms. The
 * runnable gets true for an insert or removal and false for a full refresh.
 */
package app.schedule.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.TaskRunnable;
import app.sections.TimeSection;
import app.ui.CommonUtils;

public final class EmptyStateObserver
extends RecyclerView.AdapterDataObserver {

    public final ScheduleAdapter adapter;

    public final ScheduleFragment fragment;

    public boolean emptyShown;

    public EmptyStateObserver(ScheduleFragment fragment, ScheduleAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
        emptyShown = false;
    }

    public final void updateEmptyState(boolean show) {
        for (Object key : adapter.sections) {
            if (((TimeSection) key).events.size() != 0) {
                emptyShown = false;
                CommonUtils.hideView(fragment.emptyView);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                return;
            }
        }
        // no section has events
        emptyShown = true;
        fragment.recyclerView.postDelayed(
                new TaskRunnable(14, this, show), 300L);
    }

    @Override
    public final void onChanged() {
        updateEmptyState(false);
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        updateEmptyState(true);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        updateEmptyState(true);
    }
}
