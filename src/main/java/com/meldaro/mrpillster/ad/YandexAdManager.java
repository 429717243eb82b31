/*
 * Drives a Yandex sticky banner and interstitials for an activity, following the same flow as the
 * AdMob manager. init hands the SDK an ActionListener that calls back through dispatchInitialized,
 * which sets isInitialized and then runs the caller's callback. initBanner builds a banner sized
 * to the screen width, places it in the activity's ad container and loads a first ad; show, which
 * runs on every onStart, loads again. Requests carry no consent extras, and the pause and resume
 * hooks do nothing for this backend.
 */
package com.meldaro.mrpillster.ad;

import callbacks.ActionListener;

import adcallbacks.AdEventListener;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meldaro.library.gdpr.GDPR;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.Utils;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

public class YandexAdManager implements IAdManager {

    private boolean isInitialized = false;

    public BannerAdView adView;
    public LinearLayout adLinearLayout;
    public FrameLayout adFrameLayout;

    // Called by the initialization listener once the SDK is ready
    public static void dispatchInitialized(YandexAdManager manager, Runnable callback) {
        manager.onInitialized(callback);
    }

    private int getWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in density-independent units, e.g. 1440 px at density 3.5 gives (int) 411.43 =
        // 411.
        return (int) (widthPixels / density);
    }

    private String getInterstitialAdId() {
        return "YOUR_YANDEX_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * The flag is set before the callback runs, so the callback may already build the banner.
     */
    private void onInitialized(Runnable callback) {
        isInitialized = true;
        callback.run();
    }

    @Override
    public void show(Activity activity) {
        if(isInitialized) {
            requestAd(activity);
        }
    }

    @Override
    public void hide(Activity activity) {
        if(isInitialized) {
            if (adView != null) {
                adView.destroy();
                // The field is cleared before the containers are hidden, so show stops loading
                // until initBanner builds a new banner.
                adView = null;
                adLinearLayout.setVisibility(View.GONE);
                adFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void destroy(Activity activity) {
        // With no banner present, destroy does nothing and the SDK stays marked as initialized;
        // otherwise the flag is cleared and init must run again.
        if(isInitialized && adView != null) {
            hide(activity);
            if (adView != null) {
                adView.destroy();
            }
            isInitialized = false;
        }
    }

    @Override
    public void init(Activity activity, Runnable callback) {
        // Repeat calls run the callback synchronously instead of starting the SDK a second time.
        if(isInitialized) {
            callback.run();
            return;
        }
        MobileAds.initialize(activity, new ActionListener(4, this, callback));
    }

    @Override
    public void initBanner(Activity activity) {

        if(!GDPR.isCompleted(activity)) {
            return;
        }

        // A banner needs completed consent, a finished init and the "is_test_running" preference
        // set to false.
        if(!isInitialized || Prefs.getBoolean(activity, "is_test_running", false)) {
            return;
        }

        // The sticky size adapts to the width in density-independent units returned by getWidth.
        BannerAdSize adSize = BannerAdSize.stickySize(activity, getWidth(activity));

        //Configure ads
        adLinearLayout = activity.findViewById(R.id.adLinearLayout);
        adFrameLayout = activity.findViewById(R.id.adFrameLayout);

        BannerAdView newAdView = new BannerAdView(activity);

        Utils.goneViews(adLinearLayout, adFrameLayout, newAdView);

        //Set up listener
        newAdView.setAdUnitId("YOUR_YANDEX_BANNER_AD_UNIT_ID");
        newAdView.setAdSize(adSize);
        newAdView.setBannerAdEventListener(new AdEventListener(this, 0));

        //Add ad to view
        adLinearLayout.removeAllViews();
        // Emptying the container first keeps repeated calls from adding a second banner.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.material_margin);

        adLinearLayout.addView(newAdView, layoutParams);

        adView = newAdView;

        // Unlike the AdMob manager, this path loads an ad right away, and any later show loads
        // again.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void requestAd(Activity activity) {

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Only a banner built by initBanner is reloaded.
        if(adView != null) {
            adView.loadAd(adRequestBuilder.build());
        }
    }

    @Override
    public void loadAndShowInterstitialAd(Activity activity) {

        // Skipped for users who have made a purchase and before init finishes.
        if(!isInitialized || Prefs.isPurchased(activity)) {
            return;
        }

        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(activity);
        // This load listener receives the activity, not this manager.
        interstitialAdLoader.setAdLoadListener(new AdEventListener(activity, 1));

        String AD_UNIT_ID = getInterstitialAdId();

        final AdRequestConfiguration adRequestConfiguration =
                new AdRequestConfiguration.Builder(AD_UNIT_ID).build();

        // Loading is asynchronous; results arrive through the listener set above.
        interstitialAdLoader.loadAd(adRequestConfiguration);
    }

    @Override
    public void showNative(View container, Resources.Theme theme) {
        //not implemented
    }

    @Override
    public void cacheNative(Activity activity) {
        //not implemented
    }

    @Override
    public void onStart(Activity activity) {
        show(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }
}
