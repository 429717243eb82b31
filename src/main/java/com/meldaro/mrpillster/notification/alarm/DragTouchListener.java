/*
 * Handles touches on a parent view to drag a DragImageView around the parent's center, keeping it
 * inside a circle. It reports hovering and dropping to registered DropTarget objects by
 * intersecting the view's hit rectangle with each target's rectangle. A drag starts only on a
 * press over the view, and each move repositions the view and updates hover state. Release or
 * cancel ends the drag, drops only on release, and puts the view back where it started. The view's
 * dragListener, when set, is told of start and end.
 */
package com.meldaro.mrpillster.notification.alarm;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.meldaro.mrpillster.components.drag.DropTarget;
import com.meldaro.mrpillster.components.view.DragImageView;

import java.util.ArrayList;
import java.util.List;

public final class DragTouchListener implements View.OnTouchListener {
    private DragImageView dragView;

    private List<DropTarget> dropTargets = new ArrayList<>();

    /**
     * These are set on each press and stay at -1 until the first drag.
     */
    private float dragRadius = -1;
    private float originalX = -1;
    private float originalY = -1;
    private int offset;

    public DragTouchListener(DragImageView view, int offset) {
        dragView = view;
        this.offset = offset;
    }

    public final void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    @Override
    public final boolean onTouch(View parent, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // only start dragging when the touch is on the drag view
            Rect hitRect = new Rect();
            dragView.getHitRect(hitRect);
            // A press outside the view returns false and starts no drag, so no start callback or
            // position save happens.
            if (!hitRect.contains(Math.round(event.getX()), Math.round(event.getY()))) return false;

            // The radius is half the parent width less the offset on both sides; e.g. width 400
            // and offset 20 give 180.
            dragRadius = (parent.getWidth() - offset * 2) / 2f;
            originalX = dragView.getX();
            originalY = dragView.getY();
            if (dragView.dragListener != null) {
                dragView.dragListener.onDragStart();
            }
            moveDragView(parent, event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveDragView(parent, event.getX(), event.getY());
        } else if ((event.getAction() == MotionEvent.ACTION_UP) || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only a release counts as a drop; a cancel just refreshes hover and exit state before
            // the view goes back.
            updateDropTargets(event.getAction() == MotionEvent.ACTION_UP);
            dragView.setX(originalX);
            dragView.setY(originalY);
            originalX = -1;
            originalY = -1;
            if (dragView.dragListener != null) {
                dragView.dragListener.onDragEnd();
            }
        }
        // Returns true for every other event, so the following moves of the gesture keep arriving
        // here.
        return true;
    }

    private void moveDragView(View parent, float x, float y) {
        dragView.setVisibility(View.VISIBLE);
        float touchRadiusX = dragView.getWidth() / 2f, touchRadiusY = dragView.getHeight() / 2f;
        float xToMove = x - touchRadiusX;
        float yToMove = y - touchRadiusY;
        int centerX = parent.getWidth() / 2;
        int centerY = parent.getHeight() / 2;
        // Compares the squared distance with the squared radius, so the square root is taken only
        // when the point must be clamped.
        double distanceFromCenter2 = Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2);
        if (distanceFromCenter2 > Math.pow(dragRadius, 2)) {
            // keep the drag view on the circle of the drag radius
            double midpointConstant = dragRadius / Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
            xToMove = (float) (midpointConstant * (x - centerX) + centerX) - touchRadiusX;
            yToMove = (float) (midpointConstant * (y - centerY) + centerY) - touchRadiusY;
        }
        dragView.setX(xToMove);
        dragView.setY(yToMove);
        updateDropTargets(false);
        // The view stays hidden while any target reports hovered, and is made visible again at the
        // start of the next move.
        for (DropTarget dropTarget : dropTargets) {
            if (dropTarget.isHovered()) {
                dragView.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    private void updateDropTargets(boolean isDrop) {
        Rect dragBounds = new Rect();
        dragView.getHitRect(dragBounds);
        for (DropTarget dropTarget : dropTargets) {
            if (Rect.intersects(dragBounds, dropTarget.getRect())) {
                if (!dropTarget.isHovered()) dropTarget.onDragEnter();
                if (isDrop) {
                    dropTarget.onDrop();
                    dragView.setVisibility(View.INVISIBLE);
                }
            } else if (dropTarget.isHovered()) {
                dropTarget.onDragExit();
            }
        }
    }
}
