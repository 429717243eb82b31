/*
 * Animation listener that runs a stored Runnable when the animation ends and ignores start and
 * repeat events.
 */
package app.ui;

import android.view.animation.Animation;

public final class RunnableAnimationListener implements Animation.AnimationListener {
    public final Runnable endAction;

    public RunnableAnimationListener(Runnable runnable) {
        this.endAction = runnable;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        Runnable runnable = this.endAction;
        // With a null Runnable the end callback does nothing.
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
