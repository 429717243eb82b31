/*
 * A Scroller that ignores any caller-supplied duration and always animates over its own duration
 * field, 800 ms unless changed.
 */
package com.meldaro.mrpillster.wizard;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class WizardScroller extends Scroller {

    /**
     * Read on each startScroll call, so setting it changes the length of the next scroll.
     */
    public int duration = 800;

    public WizardScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded, so callers asking for another length still get
        // this.duration.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
