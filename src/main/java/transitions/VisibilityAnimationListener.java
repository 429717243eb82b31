package transitions;

import android.view.View;
import android.view.animation.Animation;

import support.VisibilityAnimationHandler;

/**
 * Gives the animated view its visibility: a view being shown becomes visible as the animation
 * starts, a view being hidden takes the given visibility when it ends.
 */
public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final VisibilityAnimationHandler handler;
    public final int visibility;

    public VisibilityAnimationListener(VisibilityAnimationHandler handler, int visibility) {
        this.handler = handler;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (visibility == View.VISIBLE) {
            ((View) handler.getAnimated()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((View) handler.getAnimated()).setVisibility(visibility);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
