package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner view: an empty frame, since no ad is served.
 */
public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /** Drops the (empty) content. */
    public void destroy() {
        removeAllViews();
    }

    /** Nothing is playing, so there is nothing to resume. */
    public void resume() {
    }
}
