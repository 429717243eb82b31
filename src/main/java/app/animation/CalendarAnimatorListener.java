package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.schedule.list.CalendarFragment;

/**
 * Merged animator end listener. Kind 9: the calendar's height animation is over. Kind 11: runs the
 * alarm overlay's reveal-end callback.
 */
public final class CalendarAnimatorListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public CalendarAnimatorListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 9:
                ((CalendarFragment) target).animating = false;
                break;
            case 11:
                ((Runnable) target).run();
                break;
        }
    }
}
