package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Stand-in for the Yandex interstitial load listener.
 */
public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdFailedToLoad(AdRequestError error);
}
