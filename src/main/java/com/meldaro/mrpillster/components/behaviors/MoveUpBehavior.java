/*
 * Coordinator behavior whose g sets params.h to 80 only while it is 0, leaving any nonzero value
 * untouched.
 */
package com.meldaro.mrpillster.components.behaviors;

import coordinator.CoordinatorBehavior;
import coordinator.CoordinatorParams;

import android.content.Context;
import android.util.AttributeSet;

public class MoveUpBehavior extends CoordinatorBehavior {

    public MoveUpBehavior() {
    }

    /**
     * Ignores both the context and the attributes.
     */
    public MoveUpBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public final void g(CoordinatorParams params) {
        if (params.h == 0) {
            params.h = 80;
        }
    }
}
