/*
 * Load callback for AdMob interstitials, created by AdMobBannerController.loadInterstitial with
 * the controller and the activity.
 */
package app.ads2;

import android.app.Activity;

import com.PinkiePie;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdMobBannerController controller;
    public final Activity activity;

    public InterstitialLoadCallback(AdMobBannerController adMobBannerController, Activity activity) {
        this.controller = adMobBannerController;
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        loadAdError.getMessage();
    }

    /**
     * The ad arrives as an Object and is cast to InterstitialAd. If the activity is finishing,
     * nothing is attached; otherwise an AdFullScreenCallback is set before PinkiePie.DianePie is
     * called.
     */
    @Override
    public final void onAdLoaded(Object obj) {
        InterstitialAd interstitialAd = (InterstitialAd) obj;
        if (!this.activity.isFinishing()) {
            interstitialAd.setFullScreenContentCallback(new AdFullScreenCallback());
            PinkiePie.DianePie();
        }
    }
}
