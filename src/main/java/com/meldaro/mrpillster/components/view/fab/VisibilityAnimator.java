/*
 * Scales a view in or out around a pivot near its bottom end corner, making it visible when the
 * animation starts and setting the target visibility when it ends. show and hide both go through
 * animate, using the showing and hiding flags to ignore a repeated call while the same animation
 * runs and to allow reversing one in progress; the end listener resets both flags.
 */
package com.meldaro.mrpillster.components.view.fab;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.meldaro.mrpillster.util.UiUtils;

/**
 * Shows and hides a FAB view with a scale animation.
 */
public final class VisibilityAnimator {
    final View view;

    VisibilityAnimator(View view) {
        this.view = view;
    }

    /**
     * Each flag is true only from the call that starts an animation until its onAnimationEnd, so
     * it tracks the running direction independently of the current visibility.
     */
    boolean hiding = false;
    boolean showing = false;

    public final void show() {
        // During a hide the view is still VISIBLE (onAnimationStart forces it), so the hiding flag
        // is what lets show reverse a hide in progress.
        if (view.getVisibility() != View.VISIBLE || hiding) {
            if (showing) {
                return;
            }

            hiding = false;
            showing = true;
            animate(0F, 1F, View.VISIBLE);
        }
    }

    public final void hide() {
        if (view.getVisibility() == View.VISIBLE || showing) {
            if (hiding) {
                return;
            }

            showing = false;
            hiding = true;
            animate(1F, 0F, View.GONE);
        }
    }

    private void animate(float from, float to, final int endVisibility) {
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }

        float pivotX = 0.5f;
        float pivotY = 0.5f;

        // Adjust position for rtl
        if (view instanceof ViewGroup) {
            boolean isRtl = UiUtils.isRtl(view.getContext());
            float initialPivotX = ((ViewGroup) view).getChildAt(0).getWidth() / 2f;
            pivotX = (!isRtl) ? (view.getWidth() - initialPivotX) / view.getWidth() : initialPivotX / view.getWidth();
            initialPivotX = ((ViewGroup) view).getChildAt(0).getHeight() / 2f;
            pivotY = (view.getHeight() - initialPivotX) / view.getHeight();
        }

        Animation scale = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        scale.setDuration(300);
        scale.setInterpolator(new LinearOutSlowInInterpolator());
        // Fill-after keeps the final scale applied until the end listener clears it, so a hidden
        // view does not flash back at full size first.
        scale.setFillAfter(true);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(endVisibility);

                hiding = false;
                showing = false;
                // Clearing after the visibility change removes the retained transform, so the next
                // animate starts from a clean state.
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });

        view.startAnimation(scale);
    }
}
