/*
 * Common contract for the ad backends: a one-time SDK start with a completion callback, banner
 * setup and show/hide/destroy, interstitial loading, native-ad hooks, and activity lifecycle
 * callbacks forwarded by the host.
 */
package com.meldaro.mrpillster.ad;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public interface IAdManager {
    void show(Activity activity);
    void hide(Activity activity);
    void destroy(Activity activity);

    void init(Activity activity, Runnable callback);

    void initBanner(Activity activity);
    void loadAndShowInterstitialAd(Activity activity);
    void showNative(View container, Resources.Theme theme);
    void cacheNative(Activity activity);

    void onStart(Activity activity);
    void onStop(Activity activity);
    void onPause(Activity activity);
    void onResume(Activity activity);
}
