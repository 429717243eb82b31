package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Stand-in for the Yandex interstitial loader: a load reports no fill to the listener.
 */
public final class InterstitialAdLoader {
    /** The code this stand-in reports when no ad matches the request. */
    private static final int NO_FILL = 4;

    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    /** No ad is served: the listener hears of no fill. */
    public void loadAd(AdRequestConfiguration configuration) {
        if (listener != null) {
            listener.onAdFailedToLoad(new AdRequestError(NO_FILL, "No fill for " + configuration.adUnitId));
        }
    }
}
