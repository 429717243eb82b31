/*
 * Drives Google Mobile Ads. initialize starts the SDK and holds back the caller's runnable until
 * AdMobInitListener sets initialized. createBanner then finds the banner containers and builds an
 * AdView, which show, onResume and destroy use, while loadInterstitial builds an interstitial
 * request. Each action checks initialized first, so calls made before start-up completes are
 * ignored.
 */
package app.ads2;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.PinkiePie;
import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.schedule.list.AdShowRunnable;
import app.ui.CommonUtils;

public final class AdMobBannerController implements AdController {
    public AdView adView;
    public FrameLayout bannerFrame;
    public LinearLayout bannerLayout;
    public boolean initialized;

    /**
     * Also needs e_2.w(activity) to be true and the "is_test_running" preference to be false (an
     * absent preference counts as false). The width in dp is pixels over density: 1080 px at
     * density 2.625 gives 411.
     */
    @Override
    public final void createBanner(Activity activity) {
        if (e_2.w(activity)) {
            if (this.initialized && !CommonUtils.getBooleanPref(activity, "is_test_running", false)) {
                Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
                this.bannerLayout = (LinearLayout) activity.findViewById(R.id.banner_mopub_container_public);
                FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.banner_mopub_container);
                // 8 is View.GONE.
                frameLayout.setVisibility(8);
                this.bannerFrame = frameLayout;
                this.adView = new AdView(activity);
            }
        }
    }

    /**
     * Skips unless initialized with an adView. adView is assigned only after the containers are
     * looked up, so the hides act on the views createBanner found. Clearing initialized makes the
     * next initialize call start the SDK again.
     */
    @Override
    public final void destroy() {
        if (!this.initialized || this.adView == null) {
            return;
        }
        if (this.initialized) {
            this.adView.destroy();
            this.bannerLayout.setVisibility(8);
            this.bannerFrame.setVisibility(8);
        }
        this.adView.destroy();
        this.initialized = false;
    }

    /**
     * If the SDK is already started, the runnable runs at once; otherwise it runs when
     * AdMobInitListener gets completion. The flag is set only there, so a second call before
     * completion starts another initialization.
     */
    @Override
    public final void initialize(Activity activity, AdShowRunnable adShowRunnable) {
        if (this.initialized) {
            adShowRunnable.run();
        } else {
            MobileAds.initialize(activity, new AdMobInitListener(this, adShowRunnable));
            MobileAds.setAppMuted(true);
        }
    }

    /**
     * Skipped while CommonUtils.isFeatureEnabled(activity) is true. When e_2.x(activity) is false,
     * the request carries AdMob's npa=1 extra, which asks for non-personalized ads.
     */
    @Override
    public final void loadInterstitial(Activity activity) {
        if (this.initialized && !CommonUtils.isFeatureEnabled(activity)) {
            AdRequest.Builder builder = new AdRequest.Builder();
            if (!e_2.x(activity)) {
                Bundle bundle = new Bundle();
                bundle.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
            }
            builder.build();
            new InterstitialLoadCallback(this, activity);
            PinkiePie.DianePie();
        }
    }

    /**
     * Resumes the banner view only after both initialization and createBanner have run.
     */
    @Override
    public final void onResume() {
        if (!this.initialized || this.adView == null) {
            return;
        }
        this.adView.resume();
    }

    public final void show(Activity activity) {
        if (this.initialized) {
            AdRequest.Builder builder = new AdRequest.Builder();
            if (!e_2.x(activity)) {
                Bundle bundle = new Bundle();
                bundle.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
            }
            if (this.adView != null) {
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
