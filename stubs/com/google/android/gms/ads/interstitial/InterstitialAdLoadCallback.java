package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads interstitial load callback.
 */
public abstract class InterstitialAdLoadCallback {
    /** ad is the loaded InterstitialAd. */
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
