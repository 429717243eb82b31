/*
 * Common contract of the AdMob and Yandex banner controllers; their other methods act only after
 * initialize has succeeded.
 */
package app.ads2;

import android.app.Activity;

import app.schedule.list.AdShowRunnable;

public interface AdController {
    void createBanner(Activity activity);

    void destroy();

    void initialize(Activity activity, AdShowRunnable adShowRunnable);

    void loadInterstitial(Activity activity);

    void onResume();

    void show(Activity activity);

    void showAd(Activity activity);
}
