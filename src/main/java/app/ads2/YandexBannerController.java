/*
 * Yandex Mobile Ads counterpart of the AdMob controller. initialize hands the SDK a
 * MultiTaskCallback built with this controller and the caller's runnable, and the other actions
 * run only once initialized is true. Nothing in this class sets that flag to true; destroy clears
 * it.
 */
package app.ads2;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.PinkiePie;
import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.google.android.material.internal.t_2;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import app.callbacks.MultiTaskCallback;
import app.schedule.list.AdShowRunnable;
import app.ui.CommonUtils;

public final class YandexBannerController implements AdController {
    /**
     * destroy and show do nothing while this is null; createBanner does not create it.
     */
    public BannerAdView bannerAdView;
    public FrameLayout bannerFrame;
    public LinearLayout bannerLayout;
    public boolean initialized;

    /**
     * Uses the same gates as the AdMob version. The width in dp (e.g. 720 px at density 2.0 gives
     * 360) goes to BannerAdSize.stickySize, and 8 (View.GONE) hides the inner frame.
     */
    @Override
    public final void createBanner(Activity activity) {
        if (e_2.w(activity)) {
            if (this.initialized && !CommonUtils.getBooleanPref(activity, "is_test_running", false)) {
                Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                BannerAdSize.stickySize(activity, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
                this.bannerLayout = (LinearLayout) activity.findViewById(R.id.banner_mopub_container_public);
                FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.banner_mopub_container);
                frameLayout.setVisibility(8);
                this.bannerFrame = frameLayout;
            }
        }
    }

    /**
     * Returns early unless initialized and bannerAdView both hold. Otherwise it hides both
     * containers and clears initialized, so initialize will start the SDK again.
     */
    @Override
    public final void destroy() {
        if (!this.initialized || this.bannerAdView == null) {
            return;
        }
        if (this.initialized) {
            this.bannerAdView.destroy();
            this.bannerLayout.setVisibility(8);
            this.bannerFrame.setVisibility(8);
        }
        this.bannerAdView.destroy();
        this.initialized = false;
    }

    /**
     * Runs the runnable at once when already initialized; otherwise hands it to the SDK callback.
     */
    @Override
    public final void initialize(Activity activity, AdShowRunnable adShowRunnable) {
        if (this.initialized) {
            adShowRunnable.run();
        } else {
            MobileAds.initialize(activity, new MultiTaskCallback(25, this, adShowRunnable));
        }
    }

    /**
     * Skipped while CommonUtils.isFeatureEnabled(activity) is true. Builds a loader with a t_2
     * listener and a request configuration for the ad unit id.
     */
    @Override
    public final void loadInterstitial(Activity activity) {
        if (this.initialized && !CommonUtils.isFeatureEnabled(activity)) {
            InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(activity);
            interstitialAdLoader.setAdLoadListener(new t_2(activity, 10));
            AdRequestConfiguration.Builder builder = new AdRequestConfiguration.Builder("YOUR_AD_UNIT_ID");
            builder.build();
            PinkiePie.DianePie();
        }
    }

    /**
     * Yandex banners get no resume call here, unlike the AdMob adView.resume.
     */
    @Override
    public final void onResume() {
    }

    /**
     * Unlike the AdMob version, this adds no non-personalized extras.
     */
    public final void show(Activity activity) {
        if (this.initialized) {
            AdRequest.Builder builder = new AdRequest.Builder();
            if (this.bannerAdView != null) {
                builder.build();
                PinkiePie.DianePie();
            }
        }
    }

    @Override
    public final void showAd(Activity activity) {
        show(activity);
    }
}
