package com.meldaro.mrpillster.components.drag;

/**
 * Told when a dragged view enters, leaves or is dropped on a drop target.
 */
public interface DragListener {
    void onDragEnter();

    void onDragExit();

    void onDrop();
}
