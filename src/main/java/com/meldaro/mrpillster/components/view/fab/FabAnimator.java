/*
 * Scales a view in from zero to show it, or down to zero to hide it, over 300 ms. Two flags track
 * whether a show or a hide is running, so repeated calls do not restart the same animation, and a
 * call in the opposite direction replaces the running one. When the view is a ViewGroup, the scale
 * pivots on the center of its first child rather than on the view's center.
 */
package com.meldaro.mrpillster.components.view.fab;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.ui.CommonUtils;

public final class FabAnimator {
    /**
     * Set while a hide or show animation is running. Both are cleared when the animation ends.
     */
    boolean isHiding = false;
    boolean isShowing = false;

    final View view;

    FabAnimator(View view) {
        this.view = view;
    }

    private void animateScale(float animF, float animT, final int visibility) {
        // The old listener is detached before cancelling, so the cancelled animation's end
        // callback cannot apply a stale visibility or clear the new run's flags.
        if (view.getAnimation() != null) {
            view.getAnimation().setAnimationListener(null);
            view.getAnimation().cancel();
        }

        float pivotXValue = 0.5f;
        float pivotYValue = 0.5f;

        if (view instanceof ViewGroup) {
            boolean isRtl = CommonUtils.isRtlLayout(view.getContext());
            // Pivot is the center of the first child, placed at the end edge. For example, with a
            // 200-wide, 300-tall view and a 56×56 child, the X offset is 172 and the pivot X is
            // 0.86 (0.14 in RTL), and the pivot Y is 272/300, about 0.907.
            float halfButtonWidth = ((ViewGroup) view).getChildAt(0).getWidth() / 2f;
            float xOffset = isRtl ? halfButtonWidth : view.getWidth() - halfButtonWidth;
            pivotXValue = xOffset / view.getWidth();
            pivotYValue = (view.getHeight() - ((ViewGroup) view).getChildAt(0).getHeight() / 2f) / (float)view.getHeight();
        }

        Animation animation = new ScaleAnimation(animF, animT, animF, animT, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
        animation.setDuration(300);
        animation.setInterpolator(new LinearOutSlowInInterpolator());
        // Keeps the final scale after the animation ends, until clearAnimation runs in
        // onAnimationEnd.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
                // Made visible at the start in both directions, so a gone view can grow in and a
                // hiding view stays drawn while it shrinks.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Target visibility is applied only at the end: VISIBLE for show, GONE for hide.
                view.setVisibility(visibility);
                isHiding = false;
                isShowing = false;
                view.clearAnimation();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    public final void show() {
        // Runs when the view is not yet visible, or when it is visible but still shrinking, which
        // reverses a hide in progress. A show already running is left alone.
        if (view.getVisibility() != View.VISIBLE || isHiding) {
            if (isShowing) {
                return;
            }
            isHiding = false;
            isShowing = true;
            animateScale(0f, 1f, View.VISIBLE);
        }
    }

    public final void hide() {
        // Mirror of show: runs when the view is visible or still growing, and ignores a repeat
        // call while a hide is in flight.
        if (view.getVisibility() == View.VISIBLE || isShowing) {
            if (isHiding) {
                return;
            }
            isShowing = false;
            isHiding = true;
            animateScale(1f, 0f, View.GONE);
        }
    }
}
