/*
 * Wraps the Appodeal SDK in static methods that share two flags: initialized, set by initialize
 * and cleared by destroy, and adsEnabled, cleared only by disableAds. initialize starts the SDK
 * for banner view and native ads, but only after GDPR consent is completed and when no test run is
 * flagged. It then installs default callbacks and tries an interstitial. The other methods return
 * early until initialize has succeeded. loadNativeAd either fills a content stream with a ready
 * native ad or waits for the next load, which cacheAd requests.
 */
package com.meldaro.mrpillster.ads;

import android.app.Activity;

import com.PinkiePie;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.appodeal.ads.utils.Log;
import com.meldaro.library.gdpr.GdprConsent;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.settings.PrefsHelper;

import java.util.List;

public final class AdsHelper {

    /**
     * Each name is passed to Appodeal.disableNetwork during initialize, before Appodeal.initialize
     * runs.
     */
    private static final String[] networks = new String[]{
            "adcolony",
            "chartboost",
            "flurry",
            "ogury",
            "tapjoy",
            "unity_ads",
            "vungle"
    };

    /**
     * initialize returns early while this is true, so repeat calls do nothing. The other gated
     * methods return early while it is false.
     */
    private static boolean initialized = false;

    /**
     * Nothing here sets this back to true. It blocks loading, caching and showing, but not
     * hideBanner or destroy.
     */
    private static boolean adsEnabled = true;

    public static void disableAds() {
        adsEnabled = false;
    }

    public static void initialize(final Activity activity) {
        // No retry is scheduled here, so initialize must be called again once consent is
        // completed.
        if (!GdprConsent.isConsentCompleted(activity)) {
            return;
        }

        if (initialized || PrefsHelper.getBoolean(activity, "is_test_running", false)) {
            return;
        }

        for (String network: networks) {
            Appodeal.disableNetwork(activity, network);
        }

        // Banner events are received but all five handlers are empty.
        Appodeal.setBannerCallbacks(new BannerCallbacks() {

            @Override
            public void onBannerLoaded(int height, boolean isPrecache) {

            }

            @Override
            public void onBannerFailedToLoad() {

            }

            @Override
            public void onBannerShown() {

            }

            @Override
            public void onBannerClicked() {

            }

            @Override
            public void onBannerExpired() {

            }
        });
        // These are the default no-op native callbacks. loadNativeAd swaps in a temporary set and
        // restores this one afterwards.
        Appodeal.setNativeCallbacks(nativeCallbacks);
        Appodeal.disableLocationPermissionCheck();
        Appodeal.disableWriteExternalStoragePermissionCheck();
        Appodeal.setLogLevel(Log.LogLevel.none);
        Appodeal.setTesting(false);
        Appodeal.setBannerViewId(R.id.banner_view);
        // With auto-cache off, a native ad arrives only after cacheAd requests one.
        Appodeal.setAutoCache(Appodeal.NATIVE, false);
        // The last argument, whether personalized ads are allowed, comes from the stored consent.
        Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", Appodeal.BANNER_VIEW | Appodeal.NATIVE, GdprConsent.canShowPersonalizedAds(activity));
        // The flag is set after Appodeal.initialize, so if that call throws, the flag stays false
        // and a later call tries again.
        initialized = true;

        // This has to follow the flag assignment, because showInterstitial returns early while
        // initialized is false.
        showInterstitial(activity);
    }

    /**
     * Gives contentStream one ready native ad. If none is ready, it installs one-off callbacks
     * that call this method again when the next native ad loads.
     */
    public static void loadNativeAd(final NativeAdViewContentStream contentStream) {
        if (!initialized || !adsEnabled) {
            return;
        }

        List<NativeAd> ads = Appodeal.getNativeAds(1);
        if (ads == null || ads.isEmpty()) {
            // On either outcome the defaults are restored, so this temporary set reacts to a
            // single load result only.
            Appodeal.setNativeCallbacks(new NativeCallbacks() {
                @Override
                public void onNativeLoaded() {
                    loadNativeAd(contentStream);
                    Appodeal.setNativeCallbacks(nativeCallbacks);
                }

                @Override
                public void onNativeFailedToLoad() {
                    Appodeal.setNativeCallbacks(nativeCallbacks);
                }

                @Override
                public void onNativeShown(NativeAd ad) {

                }

                @Override
                public void onNativeExpired() {

                }

                @Override
                public void onNativeClicked(NativeAd ad) {

                }
            });

            return;
        }

        contentStream.setNativeAd(ads.get(0));
    }

    /**
     * hideBanner runs first because it does nothing once initialized is false.
     */
    public static void destroy(Activity activity) {
        if (!initialized) {
            return;
        }

        hideBanner(activity);
        // This drops any temporary set left by loadNativeAd, so a pending retry does not fire
        // after destroy.
        Appodeal.setNativeCallbacks(nativeCallbacks);
        Appodeal.destroy(Appodeal.BANNER_VIEW | Appodeal.NATIVE);
        // Clearing the flag lets a later initialize start the SDK again.
        initialized = false;
    }

    private static NativeCallbacks nativeCallbacks = new NativeCallbacks() {

        @Override
        public void onNativeLoaded() {}

        @Override
        public void onNativeFailedToLoad() {}

        @Override
        public void onNativeShown(NativeAd ad) {}

        @Override
        public void onNativeExpired() {}

        @Override
        public void onNativeClicked(NativeAd ad) {}
    };

    public static void showInterstitial(Activity activity) {
        // This is gated on both flags, like loadNativeAd and cacheAd.
        if (!initialized || !adsEnabled) {
            return;
        }

        PinkiePie.DianePieNull();
    }

    /**
     * This checks only initialized, so the banner can still be hidden after disableAds.
     */
    public static void hideBanner(Activity activity) {
        if (!initialized) {
            return;
        }

        Appodeal.hide(activity, Appodeal.BANNER_VIEW);
    }

    public static void cacheAd(Activity activity) {
        if (!initialized || !adsEnabled) {
            return;
        }

        // This requests a single native ad. When it loads, any temporary callbacks from
        // loadNativeAd fire.
        Appodeal.cache(activity, Appodeal.NATIVE, 1);
    }
}
