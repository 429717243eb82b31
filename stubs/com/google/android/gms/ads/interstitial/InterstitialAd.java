package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for a Google Mobile Ads interstitial. None is ever loaded, so none is ever shown.
 */
public abstract class InterstitialAd {
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
