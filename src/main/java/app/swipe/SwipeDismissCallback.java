/*
 * Drives swipe-to-dismiss for a view dragged under a SwipeDismissBehavior. Capture records the
 * pointer and the starting left edge. Each horizontal move is clamped to one view width on the
 * permitted side and fades the view with distance. On release, a target left edge is picked; if
 * the behavior's b.q accepts it, a SettleRunnable is posted, and otherwise a dismissal goes
 * straight to the DismissListener. activePointer is -1 while no pointer holds the view.
 */
package app.swipe;

import app.drag.SettleRunnable;

import app.bar.DismissListener;
import app.bar.TransientBar;

import app.view.ViewTags;

import app.anchor.MenuAnchor;

import android.view.View;
import android.view.ViewParent;

import com.bumptech.glide.e_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissCallback extends e_2 {
    public int activePointer;
    public final SwipeDismissBehavior behavior;
    public int startLeft;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior =  behavior;
        this.activePointer = -1;
    }

    @Override
    public final void B(int pointerId, View capturedChild) {
        this.activePointer = pointerId;
        this.startLeft = capturedChild.getLeft();
        // The parent is asked to stop intercepting touches so the drag keeps receiving them; f on
        // the behavior is true only while that request is made.
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            swipeDismissBehavior.f = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.f = false;
        }
    }

    @Override
    public final void C(int state) {
        DismissListener listener = this.behavior.c;
        if (listener != null) {
            TransientBar target = listener.bar;
            // State 0 resumes the bar's callback in MenuAnchor, states 1 and 2 pause it, and any
            // other state does nothing.
            if (state != 0) {
                if (state == 1 || state == 2) {
                    MenuAnchor.getInstance().pause(target.callback);
                    return;
                }
                return;
            }
            MenuAnchor.getInstance().resume(target.callback);
        }
    }

    @Override
    public final void D(View child, int left, int dy) {
        // Example: width 300 with i 0.1 and j 0.6 gives a fade band from 30 to 180 px; at 105 px
        // the alpha is 1 - 75/150 = 0.5.
        float width = (float) child.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        float startAlphaSwipeDistance = width * swipeDismissBehavior.i;
        float endAlphaSwipeDistance = ((float) child.getWidth()) * swipeDismissBehavior.j;
        float distance = Math.abs(left - this.startLeft);
        if (distance <= startAlphaSwipeDistance) {
            child.setAlpha(1.0f);
        } else if (distance >= endAlphaSwipeDistance) {
            child.setAlpha(0.0f);
        } else {
            float alpha = 1.0f - ((distance - startAlphaSwipeDistance) / (endAlphaSwipeDistance - startAlphaSwipeDistance));
            child.setAlpha(Math.min(Math.max(0.0f, alpha), 1.0f));
        }
    }

    @Override
    public final void E(View child, float xvel, float yvel) {
        boolean dismiss = true;
        int targetLeft;
        this.activePointer = -1;
        int width = child.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // With horizontal velocity the fling direction decides: g 2 accepts any fling, g 0 only
        // toward the end side (right in LTR, left in RTL), and g 1 only the opposite way. Any
        // other g value never dismisses by fling.
        if (xvel != 0.0f) {
            WeakHashMap weakHashMap = ViewTags.viewMap;
            boolean towardsDismiss = false;
            boolean isRtl = child.getLayoutDirection() ==  1;
            int direction = swipeDismissBehavior.g;
            if (direction != 2) {
                if (direction == 0) {
                    towardsDismiss = isRtl ? xvel < 0.0f : xvel > 0.0f;
                } else if (direction == 1) {
                    towardsDismiss = isRtl ? xvel > 0.0f : xvel < 0.0f;
                }
            } else {
                towardsDismiss = true;
            }
            if (!towardsDismiss) {
                dismiss = false;
            }
        } else {
            // Without velocity, the drag must cover at least width times h, rounded. Example:
            // width 400 with h 0.5 needs 200 px in either direction.
            int distance = child.getLeft() - this.startLeft;
            int startSwipeDistance = Math.round(((float) child.getWidth()) * swipeDismissBehavior.h);
            if (Math.abs(distance) < startSwipeDistance) {
                dismiss = false;
            }
        }
        // Settle back to the start position, or slide fully out of view when dismissing.
        if (!dismiss) {
            targetLeft = this.startLeft;
        } else if (xvel < 0.0f) {
            targetLeft = this.startLeft - width;
        } else if (child.getLeft() >= this.startLeft) {
            targetLeft = this.startLeft + width;
        } else {
            targetLeft = this.startLeft - width;
        }
        // Only when b.q returns true is the SettleRunnable posted with the dismiss outcome;
        // otherwise a dismissal is reported at once, and a non-dismissal ends here.
        if (swipeDismissBehavior.b.q(targetLeft, child.getTop())) {
            SettleRunnable settleRunnable = new SettleRunnable(swipeDismissBehavior, child, dismiss);
            WeakHashMap weakHashMap = ViewTags.viewMap;
            child.postOnAnimation(settleRunnable);
        } else if (dismiss) {
            DismissListener listener = swipeDismissBehavior.c;
            if (listener != null) {
                listener.onDismiss(child);
            }
        }
    }

    @Override
    public final boolean R(int pointerId, View child) {
        int activeId = this.activePointer;
        // A view can be captured when no pointer holds it, or when the same pointer grabs it
        // again, and the behavior's w check also passes.
        return (activeId == -1 || activeId == pointerId) && this.behavior.w(child);
    }

    @Override
    public final int c(View child, int left) {
        boolean isRtl;
        int min;
        int max;
        WeakHashMap weakHashMap = ViewTags.viewMap;
        if (child.getLayoutDirection() == 1) {
            isRtl = true;
        } else {
            isRtl = false;
        }
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        int direction = swipeDismissBehavior.g;
        // g 0 allows movement only toward the end side, g 1 only toward the start side, and any
        // other value both ways, each up to one width from startLeft. Example: startLeft 0, width
        // 300, g 0 in LTR clamps 350 to 300 and -20 to 0.
        if (direction == 0) {
            if (isRtl) {
                min = this.startLeft - child.getWidth();
                max = this.startLeft;
            } else {
                min = this.startLeft;
                max = child.getWidth() + min;
            }
        } else if (direction != 1) {
            min = this.startLeft - child.getWidth();
            max = this.startLeft + child.getWidth();
        } else if (isRtl) {
            min = this.startLeft;
            max = child.getWidth() + min;
        } else {
            min = this.startLeft - child.getWidth();
            max = this.startLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int d(View child, int top) {
        // Returning the current top keeps the view from moving vertically.
        return child.getTop();
    }

    @Override
    public final int t(View child) {
        return child.getWidth();
    }
}
