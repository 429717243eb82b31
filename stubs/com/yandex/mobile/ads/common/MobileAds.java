package com.yandex.mobile.ads.common;

import android.content.Context;

/**
 * Stand-in for Yandex Mobile Ads: initialization completes at once, and no ad is ever served.
 */
public final class MobileAds {
    private MobileAds() {
    }

    /** Completes initialization on the caller's thread. */
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
