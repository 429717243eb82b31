package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Yandex banner view: an empty frame, since no ad is served.
 */
public final class BannerAdView extends FrameLayout {
    public BannerAdView(Context context) {
        super(context);
    }

    /** Drops the (empty) content. */
    public void destroy() {
        removeAllViews();
    }
}
