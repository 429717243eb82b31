package com.meldaro.mrpillster.components.draganddrop;

/**
 * Callback for notifying the drop target when a drag enters, exits or is dropped on it.
 */
public interface DropTargetDragListener {
    /**
     * When a drag event enters the view.
     */
    void onDragEntered();

    /**
     * When a drag event exits the view.
     */
    void onDragExited();

    /**
     * When a drag event is dropped coming over a target.
     */
    void onDrop();
}
