package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A course row; keeps the adapter that row clicks are dispatched through.
 */
public final class EventViewHolder extends RecyclerView.ViewHolder {
    public final EventsAdapter adapter;

    public EventViewHolder(EventsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
