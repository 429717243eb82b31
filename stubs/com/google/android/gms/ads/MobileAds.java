package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for Google Mobile Ads: initialization completes at once with no ad network ready, and
 * no ad is ever served.
 */
public final class MobileAds {
    private static boolean appMuted;

    private MobileAds() {
    }

    /** Completes initialization on the caller's thread. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    /** Holds the muted flag that ads would play with. */
    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
