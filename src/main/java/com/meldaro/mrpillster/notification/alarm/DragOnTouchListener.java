package com.meldaro.mrpillster.notification.alarm;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.meldaro.mrpillster.components.draganddrop.DropTarget;
import com.meldaro.mrpillster.components.view.DragImageView;
import com.meldaro.mrpillster.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link View.OnTouchListener} interface that listens to {@link MotionEvent} performed
 * on a View that supports D&D, that moves a DragView through the screen according to the move of the finger
 * and that notifies targets (which actually represents the responses to the drop event of the DragView).
 */
public class DragOnTouchListener implements View.OnTouchListener {

    private DragImageView dragView;
    private int circleOffset;
    private List<DropTarget> targets = new ArrayList<>();
    /**
     * -1 means no drag is in progress. The origin is set on press and reset on release.
     */
    private float originX = -1, originY = -1, radius = -1;

    public DragOnTouchListener(DragImageView dragView, int circleOffset) {
        this.dragView = dragView;
        this.circleOffset = circleOffset;
    }

    /**
     * Notifies targets about drag operation. Targets can continue with drop or exit actions or just can highlight them selves.
     * @param needDrop indicate whether targets should perform its own actions on drop.
     */
    private void checkTargets(boolean needDrop) {
        Rect rect = new Rect();
        dragView.getHitRect(rect);
        for (DropTarget target : targets) {
            if (Rect.intersects(rect, target.getRect())) {
                if (!target.isDragging()) {
                    target.onDragEntered();
                }
                // On release, every target the view overlaps gets onDrop and the drag view is
                // hidden.
                if (needDrop) {
                    target.onDrop();
                    Utils.hideView(dragView);
                }
            } else {
                if (target.isDragging()) {
                    target.onDragExited();
                }
            }
        }
    }

    /**
     * @return true if the coordinates are inside the hit rect of the given view.
     */
    private boolean isTouchInView(View view, float x, float y) {
        Rect localRect = new Rect();
        view.getHitRect(localRect);
        return localRect.contains(Math.round(x), Math.round(y));
    }

    /**
     * Updates coordinates of the DragImage, keeping its center within the circle of the current radius
     * around the center of the drag area.
     * @param x x coordinate of the touch event.
     * @param y y coordinate of the touch event.
     */
    private void moveDragViewTo(View dragArea, float x, float y) {
        Utils.showView(dragView);

        int width = dragView.getWidth();
        int height = dragView.getHeight();
        float twHw = width / 2f;
        float twHh = height / 2f;
        int centerX = dragArea.getWidth() / 2, centerY = dragArea.getHeight() / 2;
        float dx = x - centerX, dy = y - centerY;
        float newX, newY;
        // When the touch is outside the circle, the view centre is projected onto the circle edge
        // along the line from the area centre. For example, with radius 100, centre (150,150) and
        // a touch at (450,150): dx=300, d=1/3, so the centre lands at (250,150).
        if (Math.pow(dx, 2) + Math.pow(dy, 2) > Math.pow(radius, 2)) {
            double d = radius / Math.sqrt(dy * dy + dx * dx);
            newX = (float) (dx * d + centerX);
            newY = (float) (dy * d + centerY);
            // newX and newY are the view centre here, so half the size is subtracted to get the
            // top-left corner. In the else branch they are already the top-left.
            dragView.setX(newX - twHw);
            dragView.setY(newY - twHh);
        } else {
            newY = y - twHh;
            newX = x - twHw;
            dragView.setX(newX);
            dragView.setY(newY);
        }
        checkTargets(false);
        // The drag view stays hidden while any target reports dragging. The next move shows it
        // again through showView.
        for (DropTarget target : targets) {
            if (target.isDragging()) {
                Utils.hideView(dragView);
                break;
            }
        }
    }

    public void addTarget(DropTarget target) {
        targets.add(target);
    }

    /**
     * This handler captures the touch event that actually starts the drag and moves event until the finger is up.
     */
    @Override
    public boolean onTouch(View dragArea, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a press that starts on the drag view begins a drag. Returning false leaves the
            // gesture to other handlers.
            if (!isTouchInView(dragView, event.getX(), event.getY())) {
                return false;
            }
            // Half the area width minus the offset on each side. For example, width 300 and offset
            // 20 give a radius of 130. The height is not used.
            radius = (dragArea.getWidth() - 2 * circleOffset) / 2.f;
            originX = dragView.getX();
            originY = dragView.getY();
            dragView.dragStarted();
            moveDragViewTo(dragArea, event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveDragViewTo(dragArea, event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Drops are checked before the view returns to its origin, so the hit test uses the
            // release position.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                checkTargets(true);
            } else {
                for (DropTarget target : targets) {
                    if (target.isDragging()) {
                        target.onDragExited();
                    }
                }
            }
            dragView.setX(originX);
            dragView.setY(originY);
            originX = -1;
            originY = -1;
            dragView.dragEnded();
        }
        // Returning true keeps the move and up events of this gesture coming to this listener.
        return true;
    }
}
