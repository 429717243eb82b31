/*
 * Applies each frame of a ValueAnimator to one view, either as its background color (type 0) or as
 * its layout height (any other type). The animator must produce Integer values, because both
 * branches cast the animated value.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final View view;

    public AnimatorUpdater(View view, int i) {
        this.type = i;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.type;
        View view = this.view;
        switch (i) {
            case 0:
                view.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
                return;
            default:
                int iIntValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                // The params object is written back with setLayoutParams so that the new height
                // triggers a layout pass.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = iIntValue;
                view.setLayoutParams(layoutParams);
                return;
        }
    }
}
