/*
 * Makes each startScroll call, with or without a duration, animate over one fixed time instead of
 * the caller's or the default.
 */
package com.meldaro.mrpillster.wizard;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Allow to set scroll duration for ViewPager
 */
public final class FixedDurationScroller extends Scroller {

    /**
     * In milliseconds; nothing in this class changes it.
     */
    private int scrollDuration = 800;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is ignored, so explicit durations also use scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

}
