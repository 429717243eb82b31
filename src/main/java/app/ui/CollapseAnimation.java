/*
 * Shrinks a view from a given start height to zero over the animation and hides it at the end.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation {
    public final View view;
    public final int currentHeight;

    public CollapseAnimation(View v, int i) {
        this.view = v;
        this.currentHeight = i;
    }

    @Override // android.view.animation.Animation
    public final void applyTransformation(float f, Transformation transformation) {
        View view = this.view;
        // On the final frame the view is set to GONE instead of being given height 0.
        if (f == 1.0f) {
            view.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        } else {
            int i = this.currentHeight;
            // The height is the start height minus the elapsed share: with 200 and f of 0.25, 200
            // - 50 gives 150.
            view.getLayoutParams().height = i - ((int) (i * f));
            view.requestLayout();
        }
    }

    @Override // android.view.animation.Animation
    public final boolean willChangeBounds() {
        return true;
    }
}
