/*
 * Builds the content frame in the touched view's coordinates from the inset offsets plus the
 * content view's bounds. Touches inside that frame pass through, and any other touch is handed to
 * the dialog as a copied event. The copy is rewritten so the dialog treats it as outside:
 * ACTION_UP becomes ACTION_OUTSIDE, and below API 28 it becomes an ACTION_DOWN placed beyond the
 * touch slop.
 */
package app.touch;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches that land outside the dialog's content frame to the dialog as outside touches.
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int left, top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect insets) {
        this.dialog = dialog;
        left = insets.left;
        top = insets.top;
        // The window touch slop is used only to place the event on API levels below 28.
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final View content = v.findViewById(android.R.id.content);
        final float x = event.getX();
        final float y = event.getY();
        // For example, insets of left 16 and top 24 with content at 0,0 sized 300x400 give a frame
        // of 16..316 by 24..424, so a touch at 10,100 counts as outside.
        final float l = left + content.getLeft();
        final float r = l + content.getWidth();
        final float t = top + content.getTop();
        final float b = t + content.getHeight();
        final RectF scaledFrame = new RectF(l, t, r, b);
        // Returning false leaves inside touches to the view's normal handling.
        if (scaledFrame.contains(x, y)) {
            return false;
        } else {
            final MotionEvent outsideEvent = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            if (Build.VERSION.SDK_INT < 28) {
                // Older platforms only cancel on a down event placed outside the window
                outsideEvent.setAction(MotionEvent.ACTION_DOWN);
                // With a slop of 8 the event lands at -9,-9, one pixel beyond the slop margin from
                // the window's top-left corner.
                outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            v.performClick();
            return dialog.onTouchEvent(outsideEvent);
        }
    }
}
