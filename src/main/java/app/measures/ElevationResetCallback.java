/*
 * Lets the user reorder measure rows by dragging them up or down. Swiping is off and long-press
 * dragging is off, so a drag has to be started explicitly through the ItemTouchHelper. Rows swap
 * in the adapter's list as the drag moves. When the drag starts, the row is highlighted and its
 * position recorded. When the row is released, its view is restored and, if a drag was recorded,
 * every measure's position is saved. The adapter field must be set before any of these calls.
 */
package app.measures;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;

import java.util.Collections;

public final class ElevationResetCallback extends ItemTouchHelper.Callback {

    public MeasureListAdapter adapter;
    /**
     * The row being dragged, or -1.
     */
    public int selectedPosition;

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Up and down drag flags with no swipe directions, so onSwiped never has work to do.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * A dragged row moves its measure type along in the list.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // The backing list is swapped before notifying so that bound rows match the data; dragging
        // row 2 onto row 3 swaps mItems[2] and mItems[3].
        Collections.swap(adapter.mItems, from.getAdapterPosition(), to.getAdapterPosition());
        adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        if (holder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            selectedPosition = holder.getAdapterPosition();
            if (holder instanceof ItemStateListener) {
                ((ItemStateListener) holder).applyHighlight();
            }
        }
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // ItemTouchHelper saves the pre-drag elevation under this tag; restoring it and clearing
        // the tag returns the reused view to its resting look.
        int i_id = androidx.recyclerview.R.id.item_touch_helper_previous_elevation;
        Object obj = view.getTag(i_id);
        if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            ViewCompat.setElevation(view, floatValue);
        }
        view.setTag(i_id, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        if (holder instanceof ItemStateListener) {
            ((ItemStateListener) holder).clearHighlight();
        }
        // A finished drag stores the new order: the positions count from 1.
        if (selectedPosition != -1) {
            selectedPosition = -1;
            // Every row is written, not just the moved ones: a final order of C, A, B stores C=1,
            // A=2, B=3, which reloadMeasures later reads back by sorting on position.
            for (int i = 0; i < adapter.mItems.size(); i++) {
                MeasureType type = adapter.mItems.get(i);
                type.position = i + 1;
                e_2.a_5.updateEntity(type, MeasureType.class);
            }
        }
    }

}
