/*
 * Holds one VAST ad's creative and display options, loads it into a VASTPlayer and later plays it.
 * load must run before show, because show uses the player and listener that load creates. show
 * reports an internal error instead of playing when the player's file check fails.
 */
package com.meldezo.vast;

import android.app.Activity;

import com.meldezo.sdk.AdError;
import com.meldezo.sdk.FullScreenAd;
import com.meldezo.sdk.FullScreenAdListener;

import org.nexage.sourcekit.util.Video;
import org.nexage.sourcekit.vast.VASTPlayer;

public class VastInterstitial extends FullScreenAd {

    private String creative;
    private int closeTime;
    private boolean autoClose;
    private Video.Type type;
    private FullScreenAdListener listener;
    VASTPlayer vastPlayer;
    VastInterstitialListener vastListener;

    VastInterstitial(String creative, int closeTime, boolean autoClose, Video.Type type,
                     FullScreenAdListener listener) {
        this.creative = creative;
        this.closeTime = closeTime;
        this.autoClose = autoClose;
        this.type = type;
        this.listener = listener;
    }

    void load(Activity activity) {
        vastPlayer = new VASTPlayer(activity);
        vastPlayer.setPrecache(true);
        vastPlayer.setCloseTime(closeTime);
        // This same listener object is passed to play later, so load and playback events both
        // reach the one FullScreenAdListener.
        vastListener = new VastInterstitialListener(this, listener);
        vastPlayer.loadVideoWithData(creative, vastListener);
    }

    @Override
    public void show(Activity activity) {
        if (vastPlayer.checkFile()) {
            vastPlayer.play(activity, type, autoClose, vastListener);
        } else {
            listener.onFullScreenAdFailedToShow(AdError.InternalError);
        }
    }
}
