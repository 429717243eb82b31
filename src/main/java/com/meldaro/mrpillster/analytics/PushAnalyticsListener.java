/*
 * Turns internal push events into analytics records: when an event reports an internal push as
 * shown or clicked, it gets the tracker for the stored context and logs an "internal_push" event
 * with the push type's tag as its label.
 */
package com.meldaro.mrpillster.analytics;

import android.content.Context;

import com.meldaro.mrpillster.events.EventListener;
import com.meldaro.mrpillster.events.payload.Event;
import com.meldaro.mrpillster.notification.internal.InternalNotifyReceiver;

public final class PushAnalyticsListener implements EventListener {

    /**
     * Kept for the listener's lifetime and used only to look up the tracker on each matching
     * event.
     */
    private Context context;

    public PushAnalyticsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(Event event) {
        // Any other event code matches no case, so nothing is logged.
        switch (event.code) {
            case INTERNAL_PUSH_SHOWN: {
                // The payload for this code must be an InternalPushType, or the cast throws
                // ClassCastException; a null payload skips logging.
                InternalNotifyReceiver.InternalPushType type = (InternalNotifyReceiver.InternalPushType) event.payload;
                if (type != null) {
                    AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(context);
                    analyticsTracker.logTrackedEvent("internal_push", "internal_push_shown", type.tag);
                }
                break;
            }

            case INTERNAL_PUSH_CLICKED: {
                // The same rule as the shown case applies; only the logged action name differs.
                InternalNotifyReceiver.InternalPushType type = (InternalNotifyReceiver.InternalPushType) event.payload;
                if (type != null) {
                    AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(context);
                    analyticsTracker.logTrackedEvent("internal_push", "internal_push_clicked", type.tag);
                }
                break;
            }
        }
    }
}
