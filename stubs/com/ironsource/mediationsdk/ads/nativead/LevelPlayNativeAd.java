package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for an internal of the ironSource SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class LevelPlayNativeAd {
    public static void c(LevelPlayNativeAd ad) {
    }

    public static void e(LevelPlayNativeAd ad, IronSourceError error) {
    }
}
