/*
 * App bar behavior whose nested-scroll collapsing stays off until setCollapseEnabled(true) is
 * called. The flag gates onStartNestedScroll and is also passed to a new AppBarEntry drag callback
 * each time it is set.
 */
package com.meldaro.mrpillster.components.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.ui2.AppBarEntry;

public class DisableCollapseBehavior extends AppBarLayout.Behavior {

    /**
     * Starts false, so a freshly inflated bar ignores nested scrolls.
     */
    public boolean collapseEnabled = false;

    public DisableCollapseBehavior() {
        super();
    }

    /**
     * This constructor lets the behavior be created from a layout attribute during XML inflation.
     */
    public DisableCollapseBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // When the flag is false, super is never asked and false is returned, so the nested scroll
        // is not accepted and the bar does not collapse with the content.
        return collapseEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    /**
     * Stores the flag and also sets an AppBarEntry built from it as the drag callback.
     */
    public final void setCollapseEnabled(final boolean collapseEnabled) {
        this.collapseEnabled = collapseEnabled;
        setDragCallback(new AppBarEntry(collapseEnabled));
    }
}
