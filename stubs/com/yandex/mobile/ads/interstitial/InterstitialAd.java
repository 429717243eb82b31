package com.yandex.mobile.ads.interstitial;

/**
 * Stand-in for a Yandex interstitial; none is ever loaded.
 */
public interface InterstitialAd {
}
