/*
 * Listens for app events and turns internal push shows and clicks into analytics events in the
 * internal_push category, labelled with the push type's analyticsId.
 */
package com.meldaro.mrpillster.analytics;

import android.content.Context;

import com.meldaro.mrpillster.events.AppEventListener;
import com.meldaro.mrpillster.events.custom.AppEvent;
import com.meldaro.mrpillster.notification.internal.InternalNotifyReceiver;

public final class AnalyticsEventManager implements AppEventListener {

    /**
     * Used to fetch the Analytics singleton for each event.
     */
    private Context context;

    public AnalyticsEventManager(Context context) {
        this.context = context;
    }

    @Override
    public void on(AppEvent appEvent) {
        // All other event codes fall through and are ignored.
        switch (appEvent.code) {
            case INTERNAL_PUSH_SHOWN:
                // The payload is cast to the push type, so events with these codes must carry that
                // type or null. A null payload is dropped without tracking.
                InternalNotifyReceiver.InternalPushType shownPushType = (InternalNotifyReceiver.InternalPushType) appEvent.data;
                if (shownPushType != null) {
                    Analytics.getInstance(context).trackEvent(Analytics.CATEGORY_INTERNAL_PUSH, Analytics.EVENT_INTERNAL_PUSH_SHOWN, shownPushType.analyticsId);
                }
                break;
            case INTERNAL_PUSH_CLICKED:
                InternalNotifyReceiver.InternalPushType clickedPushType = (InternalNotifyReceiver.InternalPushType) appEvent.data;
                if (clickedPushType != null) {
                    Analytics.getInstance(context).trackEvent(Analytics.CATEGORY_INTERNAL_PUSH, Analytics.EVENT_INTERNAL_PUSH_CLICKED, clickedPushType.analyticsId);
                }
                break;
            default:
                break;
        }
    }
}
