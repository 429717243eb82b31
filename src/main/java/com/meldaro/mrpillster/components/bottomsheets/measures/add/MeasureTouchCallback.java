/*
 * Hands the adapter positions of a view holder and its target to the ItemMoveListener given at
 * construction, which reorders the data itself. The overridden b() always answers false, and a()
 * always answers true after reporting the pair.
 */
package com.meldaro.mrpillster.components.bottomsheets.measures.add;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag & drop support for measures.
 */

public final class MeasureTouchCallback extends ItemTouchHelper.Callback {

    private ItemMoveListener moveListener;

    MeasureTouchCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public boolean a(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        moveListener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
}
