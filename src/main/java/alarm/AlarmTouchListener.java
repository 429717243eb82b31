package alarm;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.meldaro.mrpillster.components.view.DragImageView;
import com.meldaro.mrpillster.components.view.DropTargetImageView;

import java.util.List;

/**
 * Lets the alarm control's drag image follow the finger inside a circle centred in the control,
 * tells the targets when it enters, leaves or is dropped on them, and puts it back on release.
 */
public final class AlarmTouchListener implements View.OnTouchListener {
    public DragImageView dragImage;
    public List<DropTargetImageView> targets;
    /** Where the image started; -1 while no drag runs. */
    public float startX;
    public float startY;
    /** The circle's radius for the current drag; -1 while no drag runs. */
    public float lastX;
    /** Margin kept between the circle and the control's edge. */
    public int radius;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            Rect hitRect = new Rect();
            dragImage.getHitRect(hitRect);
            if (!hitRect.contains(Math.round(event.getX()), Math.round(event.getY()))) {
                return false;
            }
            lastX = (view.getWidth() - radius * 2) / 2f;
            startX = dragImage.getX();
            startY = dragImage.getY();
            if (dragImage.dragListener != null) {
                dragImage.dragListener.onDragStarted();
            }
            move(view, event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_MOVE) {
            move(view, event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP) {
                checkTargets(true);
            } else {
                for (DropTargetImageView target : targets) {
                    if (target.isDropHovered()) {
                        target.onDragExit();
                    }
                }
            }
            dragImage.setX(startX);
            dragImage.setY(startY);
            startX = -1;
            startY = -1;
            lastX = -1;
            if (dragImage.dragListener != null) {
                dragImage.dragListener.onDragEnded();
            }
        }
        return true;
    }

    /** Centres the image on the touch point, held on the circle when the finger is outside it. */
    private void move(View view, float x, float y) {
        dragImage.setVisibility(View.VISIBLE);
        float halfWidth = dragImage.getWidth() / 2f;
        float halfHeight = dragImage.getHeight() / 2f;
        float centerX = view.getWidth() / 2f;
        float centerY = view.getHeight() / 2f;
        float dx = x - centerX;
        float dy = y - centerY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > lastX) {
            x = (float) (centerX + dx * lastX / distance);
            y = (float) (centerY + dy * lastX / distance);
        }
        dragImage.setX(x - halfWidth);
        dragImage.setY(y - halfHeight);
        checkTargets(false);
        for (DropTargetImageView target : targets) {
            if (target.isDropHovered()) {
                dragImage.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    private void checkTargets(boolean drop) {
        Rect bounds = new Rect();
        dragImage.getHitRect(bounds);
        for (DropTargetImageView target : targets) {
            if (Rect.intersects(bounds, target.getRect())) {
                if (!target.isDropHovered()) {
                    target.onDragEnter();
                }
                if (drop) {
                    target.onDrop();
                }
            } else if (target.isDropHovered()) {
                target.onDragExit();
            }
        }
    }
}
