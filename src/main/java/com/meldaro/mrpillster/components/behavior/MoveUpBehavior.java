/*
 * Makes its view dodge sibling views that inset the bottom edge, so it moves up out of their way,
 * unless the layout already set dodge edges.
 */
package com.meldaro.mrpillster.components.behavior;

import android.content.Context;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class MoveUpBehavior extends CoordinatorLayout.Behavior<View> {

    public MoveUpBehavior() {
    }

    /**
     * CoordinatorLayout uses this constructor when the behavior is named in a layout's XML
     * attributes.
     */
    public MoveUpBehavior(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public final void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams layoutParams) {
        // An unset (0) value falls back to Gravity.BOTTOM (80)
        if (layoutParams.dodgeInsetEdges == 0) {
            layoutParams.dodgeInsetEdges = 80;
        }
    }
}
