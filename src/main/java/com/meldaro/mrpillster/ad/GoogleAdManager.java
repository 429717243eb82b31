/*
 * Drives an AdMob anchored banner and full-screen interstitials for an activity. init starts the
 * SDK once and sets isInitialized in its completion callback; until then the other SDK and banner
 * methods do nothing. initBanner, which needs completed consent, builds an AdView sized to the
 * screen width and places it in the activity's ad container. show, which onStart also calls, then
 * sends the ad request, adding the non-personalized flag when consent does not allow
 * personalization. hide and destroy tear the banner down, and destroy also clears the initialized
 * flag, so init must run again.
 */
package com.meldaro.mrpillster.ad;

import adcallbacks.AdFullScreenListener;
import adcallbacks.BannerAdListener;
import adcallbacks.InterstitialLoadListener;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.meldaro.library.gdpr.GDPR;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.Utils;

public class GoogleAdManager implements IAdManager{

    /**
     * Set only from the SDK initialization callback and cleared by destroy; it guards every method
     * that touches the SDK or the banner.
     */
    private boolean isInitialized = false;

    /**
     * The banner attached to adLinearLayout, or null before initBanner and after hide; show loads
     * an ad only while it is set.
     */
    public AdView adView;
    public LinearLayout adLinearLayout;
    public FrameLayout adFrameLayout;

    /** Return the AdMob Ad Size. */
    private AdSize getAdSize(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the display width from pixels to density-independent units for the adaptive
        // size, e.g. 1080 px at density 2.625 gives (int) 411.43 = 411.
        int adWidth = (int) (widthPixels / density);

        // Determine the width of the banner.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private String getInterstitialAdId() {
        return "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    }

    @Override
    public void show(Activity activity) {
        // Each call, including every onStart, requests a fresh banner ad.
        if(isInitialized) {
            requestAd(activity);
        }
    }

    @Override
    public void hide(Activity activity) {
        if(isInitialized) {
            // The containers are hidden along with the banner, so the reserved space disappears;
            // initBanner must run again before ads can show.
            if (adView != null) {
                adView.destroy();
                adLinearLayout.setVisibility(View.GONE);
                adFrameLayout.setVisibility(View.GONE);
                adView = null;
            }
        }
    }

    @Override
    public void destroy(Activity activity) {
        // With no banner present nothing happens, and the SDK stays marked as initialized.
        if(isInitialized && adView != null) {
            hide(activity);
            if (adView != null) {
                adView.destroy();
            }
            // After this, show, initBanner and interstitial loading stay inert until init
            // completes again.
            isInitialized = false;
        }
    }

    @Override
    public void init(Activity activity, Runnable callback) {
        // A repeat call runs the callback synchronously. Otherwise it runs later from the SDK
        // listener, after isInitialized is set, so the callback may already call initBanner.
        if(isInitialized) {
            callback.run();
            return;
        }
        MobileAds.initialize(activity, initializationStatus -> {
            isInitialized = true;
            callback.run();
        });
        // Issued as soon as initialization starts, without waiting for it to finish.
        MobileAds.setAppMuted(true);
    }

    @Override
    public void initBanner(Activity activity) {

        if(!GDPR.isCompleted(activity)) {
            return;
        }

        // Banners are also skipped while the "is_test_running" preference is true.
        if(!isInitialized || Prefs.getBoolean(activity, "is_test_running", false)) {
            return;
        }

        AdSize adSize = getAdSize(activity);

        //Configure ads
        adLinearLayout = activity.findViewById(R.id.adLinearLayout);
        adFrameLayout = activity.findViewById(R.id.adFrameLayout);

        AdView newAdView = new AdView(activity);

        Utils.goneViews(adLinearLayout, adFrameLayout, newAdView);

        //Set up listener
        newAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        newAdView.setAdSize(adSize);
        newAdView.setAdListener(new BannerAdListener(this, 0));

        //Add ad to view
        adLinearLayout.removeAllViews();
        // Emptying the container first means repeated initBanner calls replace the banner instead
        // of stacking a second one. The new banner spans the full width, with a top margin taken
        // from the material_margin dimension.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.material_margin);

        adLinearLayout.addView(newAdView, layoutParams);

        // No ad is loaded here; the first request comes from show.
        adView = newAdView;
    }

    private void requestAd(Activity activity) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Requests are personalized by default; without personalization consent, the "npa"="1"
        // extra asks AdMob for non-personalized ads.
        if(!GDPR.isPersonalized(activity)) {
            //for EU
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(com.google.ads.mediation.admob.AdMobAdapter.class, extras);
        }

        if(adView != null) {
            adView.loadAd(adRequestBuilder.build());
        }
    }

    @Override
    public void loadAndShowInterstitialAd(Activity activity) {

        // Users who have made a purchase never get interstitials.
        if(!isInitialized || Prefs.isPurchased(activity)) {
            return;
        }

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        if(!GDPR.isPersonalized(activity)) {
            //for EU
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(com.google.ads.mediation.admob.AdMobAdapter.class, extras);
        }

        // Loading is asynchronous; the outcome goes to InterstitialLoadListener, which receives
        // this manager and the activity.
        InterstitialAd.load(activity, getInterstitialAdId(), adRequestBuilder.build(), new InterstitialLoadListener(this, activity));
    }

    public final void showInterstitialAd(Activity activity, InterstitialAd mInterstitialAd) {
        // The callback is attached before show so that it receives this display's full-screen
        // events.
        mInterstitialAd.setFullScreenContentCallback(new AdFullScreenListener());

        mInterstitialAd.show(activity);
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
        //Call AdView onPause
        if(isInitialized && adView != null) {
            // Pauses the banner while the host activity is paused; onResume undoes this.
            adView.pause();
        }
    }

    @Override
    public void onResume(Activity activity) {
        //Call AdView onResume
        if(isInitialized && adView != null) {
            adView.resume();
        }
    }
}
