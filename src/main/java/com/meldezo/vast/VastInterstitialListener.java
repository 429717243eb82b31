/*
 * Translates VASTPlayer callbacks into FullScreenAdListener events for one VastInterstitial. On
 * ready it reports the interstitial itself as loaded; error, shown, dismiss, click and completion
 * each map to one event. A click with a URL also opens a browser, showing a progress bar on a
 * VASTActivity until the browser callback hides it.
 */
package com.meldezo.vast;

import android.app.Activity;

import com.meldezo.sdk.AdError;
import com.meldezo.sdk.FullScreenAdListener;

import org.nexage.sourcekit.util.Utils;
import org.nexage.sourcekit.vast.VASTPlayer;
import org.nexage.sourcekit.vast.activity.VASTActivity;

public class VastInterstitialListener implements VASTPlayer.VASTPlayerListener{

    private VastInterstitial vastInterstitial;
    private FullScreenAdListener listener;

    VastInterstitialListener(VastInterstitial vastInterstitial, FullScreenAdListener listener) {
        this.vastInterstitial = vastInterstitial;
        this.listener = listener;
    }

    @Override
    public void vastError(int error) {
        // Every error code is reported as NoFill; the numeric code is dropped.
        listener.onFullScreenAdFailedToLoad(AdError.NoFill);
    }

    @Override
    public void vastReady() {
        listener.onFullScreenAdLoaded(vastInterstitial);
    }

    @Override
    public void vastShown() {
        listener.onFullScreenAdShown();
    }

    @Override
    public void vastDismiss(boolean byUser) {
        listener.onFullScreenAdClosed(byUser);
    }

    @Override
    public void vastClick(String clickUrl, final Activity activity) {
        listener.onFullScreenAdClicked();

        // A null click URL still counts as a click but opens nothing.
        if (clickUrl != null) {
            if (activity instanceof VASTActivity) {
                ((VASTActivity)activity).showProgressBar();
            }

            Utils.openBrowser(activity, clickUrl, new Runnable() {
                @Override
                public void run() {
                    // The non-short-circuit & evaluates both sides, but instanceof is already
                    // false for null, so this behaves like a single instanceof check.
                    if (activity != null & activity instanceof VASTActivity) {
                        ((VASTActivity)activity).hideProgressBar();
                    }
                }
            });
        }
    }

    @Override
    public void vastComplete() {
        listener.onFullScreenAdCompleted();
    }
}
