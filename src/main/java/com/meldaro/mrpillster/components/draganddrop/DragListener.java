package com.meldaro.mrpillster.components.draganddrop;

/**
 * Callback for the start and end of a drag and drop operation.
 */
public interface DragListener {

    /**
     * Called when a drag and drop operation is started.
     */
    void onDragStarted();

    /**
     * Called when a drag and drop operation is finished.
     */
    void onDragEnded();
}
