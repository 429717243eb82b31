package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads callback of a full-screen ad; its handlers do nothing.
 */
public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
