package com.meldaro.mrpillster.components.draganddrop;

import android.graphics.Rect;

/**
 * Interface for a drop target which can specify a drop area.
 */
public interface DropTarget extends DropTargetDragListener {

    /**
     * Set the listener to be notified of drag events.
     */
    void setDragListener(DropTargetDragListener dragListener);

    /**
     * Return a rectangle describing the drop area.
     */
    Rect getRect();

    /**
     * Return whether this drop target is currently dragging.
     */
    boolean isDragging();
}
