package drag;

import android.view.View;

import com.meldaro.mrpillster.components.drag.DragListener;
import com.meldaro.mrpillster.components.view.DragImageView;
import com.meldaro.mrpillster.components.view.DropTargetImageView;

/**
 * Tints a drop target in its colour while the drag image hovers over it, and runs the drop action
 * when the image is released there.
 */
public final class DropTargetDragListener implements DragListener {
    public final DragImageView dragView;
    public final DropTargetImageView target;
    public final int color;
    public final Runnable dropAction;

    public DropTargetDragListener(DragImageView dragView, DropTargetImageView target, int color, Runnable dropAction) {
        this.dragView = dragView;
        this.target = target;
        this.color = color;
        this.dropAction = dropAction;
    }

    @Override
    public final void onDragEnter() {
        target.setColorFilter(color);
    }

    @Override
    public final void onDragExit() {
        target.clearColorFilter();
    }

    @Override
    public final void onDrop() {
        target.clearColorFilter();
        dragView.setVisibility(View.INVISIBLE);
        dropAction.run();
    }
}
