/*
 * Completion listener that AdMobBannerController passes to MobileAds.initialize. When the SDK
 * reports completion, it marks that controller initialized and then runs the caller's runnable, so
 * the runnable already sees the flag set. It ignores the status argument.
 */
package app.ads2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.schedule.list.AdShowRunnable;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    public final AdMobBannerController controller;
    public final Runnable onSuccess;

    public AdMobInitListener(AdMobBannerController adMobBannerController, AdShowRunnable adShowRunnable) {
        this.controller = adMobBannerController;
        this.onSuccess = adShowRunnable;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        AdMobBannerController adMobBannerController = this.controller;
        adMobBannerController.initialized = true;
        this.onSuccess.run();
    }
}
