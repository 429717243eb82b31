/*
 * Grows a view's height from zero toward a given height, then hands the final size back to the
 * layout at the end.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ExpandAnimation extends Animation {
    public final View view;
    public final boolean wrapContent;
    public final int currentHeight;

    public ExpandAnimation(View view, int i) {
        this.view = view;
        this.wrapContent = false;
        this.currentHeight = i;
    }

    @Override // android.view.animation.Animation
    public final void applyTransformation(float f, Transformation transformation) {
        View view = this.view;
        boolean z = this.wrapContent;
        int i = this.currentHeight;
        // At the end switch to MATCH_PARENT (-1) or WRAP_CONTENT (-2)
        view.getLayoutParams().height = f == 1.0f ? z ? -1 : -2 : (int) (i * f);
        view.requestLayout();
    }

    @Override // android.view.animation.Animation
    public final boolean willChangeBounds() {
        return true;
    }
}
