/*
 * Receives the result of the consent update started by GdprConsent.requestConsent and decides
 * whether to open GDPRActivity. When a status arrives it calls GdprConsent.onConsentReady and
 * passes the status to the information object. It then launches GDPRActivity for a result when
 * consent is not completed or a repeat was asked for; otherwise it runs the callback, if one is
 * held.
 */
package com.meldaro.library.gdpr;

import android.app.Activity;
import android.content.Intent;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

final class ConsentUpdateListener implements ConsentInfoUpdateListener {
    final ConsentInformation information;
    final Activity activity;
    /**
     * When true, the consent screen opens even if consent is already completed.
     */
    final boolean repeat;
    /**
     * Forwarded unchanged to GDPRActivity as param_track_event.
     */
    final String track;
    final Runnable callback;

    ConsentUpdateListener(ConsentInformation information, Activity activity, boolean repeat, String track) {
        this.information = information;
        this.activity = activity;
        this.repeat = repeat;
        this.track = track;
        this.callback = null;
    }

    // Called when the consent info update failed
    @Override
    public final void a() {
        if(callback !=null)
            callback.run();
    }

    // Called with the updated consent status
    @Override
    public final void a(ConsentStatus consentStatus) {
        StringBuilder sb = new StringBuilder();
        sb.append("onConsentInfoUpdated");
        sb.append(consentStatus.toString());

        GdprConsent.onConsentReady();

        information.a(consentStatus);

        // For example, with repeat false and consent completed, no screen opens.
        if (!GdprConsent.isConsentCompleted(activity) || repeat) {
            // param_can_go_back is added only on repeat. The result comes back to the host
            // activity's onActivityResult under REQUEST_CODE.
            Intent intent = new Intent(activity, GDPRActivity.class);
            intent.putExtra("param_repeat", repeat);
            intent.putExtra("param_track_event", track);
            if (repeat)
                intent.putExtra("param_can_go_back", true);
            activity.startActivityForResult(intent, GdprConsent.REQUEST_CODE);
        } else if(GdprConsent.isConsentCompleted(activity) && callback !=null)
            callback.run();

    }
}
