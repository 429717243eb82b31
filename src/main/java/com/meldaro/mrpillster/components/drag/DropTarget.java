package com.meldaro.mrpillster.components.drag;

import android.graphics.Rect;

/**
 * A view a dragged image can be dropped on, with its drop area and hover state.
 */
public interface DropTarget {
    boolean isDropHovered();

    void onDragEnter();

    void onDragExit();

    void onDrop();

    Rect getRect();
}
