/*
 * Image view that acts as a drop target. It records whether a dragged item is hovering over it and
 * forwards enter, exit and drop events to an optional listener. Its bounds are reported through
 * getRect, which a drag controller can use for hit testing.
 */
package com.meldaro.mrpillster.components.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meldaro.mrpillster.components.drag.DragListener;
import com.meldaro.mrpillster.components.drag.DropTarget;

public class DropTargetImageView extends AppCompatImageView implements DropTarget {

    /**
     * True between onDragEnter and the next onDragExit or onDrop.
     */
    private boolean hovered = false;
    /**
     * Optional. Each callback checks for null, so events still update the hover flag when no
     * listener is set.
     */
    private DragListener dragListener;

    public DropTargetImageView(Context context) {
        super(context);
    }

    public DropTargetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropTargetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean isDropHovered() {
        return hovered;
    }

    @Override
    public final void onDragEnter() {
        hovered = true;
        if (dragListener != null) {
            dragListener.onDragEnter();
        }
    }

    @Override
    public final void onDragExit() {
        hovered = false;
        if (dragListener != null) {
            dragListener.onDragExit();
        }
    }

    @Override
    public final void onDrop() {
        // A drop ends the hover just as an exit does, so isDropHovered returns false afterwards.
        hovered = false;
        if (dragListener != null) {
            dragListener.onDrop();
        }
    }

    @Override
    public Rect getRect() {
        // getHitRect fills the rectangle in the parent's coordinates, so callers must compare it
        // against points in that same space.
        Rect targetRect = new Rect();
        getHitRect(targetRect);
        return targetRect;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }
}
