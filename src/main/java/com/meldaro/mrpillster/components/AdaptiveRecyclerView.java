/*
 * Keeps an empty-state view in step with the list's adapter. The one shared observer moves from
 * the old adapter to the new one on each setAdapter. The empty state is recomputed after an
 * adapter change and after a new empty view is set, so the two calls can come in either order.
 */
package com.meldaro.mrpillster.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.AdapterEmptyObserver;

/**
 * A list that gives way to its empty-state view while its adapter has nothing to show.
 */
public class AdaptiveRecyclerView extends RecyclerView {
    public View emptyView;
    public final AdapterEmptyObserver observer = new AdapterEmptyObserver(this);

    public AdaptiveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the adapter being replaced, so the old adapter no longer
        // reports into this view.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs even when the new adapter is null, so clearing the adapter still recomputes the
        // empty state.
        observer.updateEmptyState();
    }

    public final void setEmptyMessageView(View view) {
        emptyView = view;
        observer.updateEmptyState();
    }

    public final View getEmptyMessage() {
        return emptyView;
    }
}
