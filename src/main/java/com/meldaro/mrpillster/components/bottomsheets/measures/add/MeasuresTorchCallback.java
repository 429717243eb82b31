/*
 * Sets up drag reordering for the measure list. Rows move only up or down, a drag starts only when
 * code calls startDrag, and each step is forwarded to the adapter as a move between adapter
 * positions. Holders that implement ItemTouchHelperViewHolder are highlighted when a drag selects
 * them and reset when the interaction ends.
 */
package com.meldaro.mrpillster.components.bottomsheets.measures.add;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MeasuresTorchCallback extends ItemTouchHelper.Callback {
    private ItemTouchHelperAdapter adapter;

    public MeasuresTorchCallback(@Nullable ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are zero, so no swipe direction is allowed.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so dragging continues from
        // the new position.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press never starts a drag; the row's drag handle calls startDrag instead.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
        super.onSelectedChanged(viewHolder, state);
        // When the state returns to idle the holder passed here is null, so the instanceof check
        // skips it and clearView resets the row instead.
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
