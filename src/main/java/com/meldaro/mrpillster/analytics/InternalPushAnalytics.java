/*
 * Listens for notification events and reports shown and clicked internal pushes to
 * AnalyticsTracker under the group "internal_push", using the push type's key as the value. Every
 * other event type falls through to the empty default.
 */
package com.meldaro.mrpillster.analytics;

import android.content.Context;

import com.meldaro.mrpillster.events.EventListener;
import com.meldaro.mrpillster.events.EventType;
import com.meldaro.mrpillster.events.model.NotificationEvent;
import com.meldaro.mrpillster.notification.internal.InternalNotifyReceiver.PushType;

public final class InternalPushAnalytics implements EventListener {

    /**
     * The context is kept only to reach AnalyticsTracker.getInstance on each event.
     */
    private Context context;

    public InternalPushAnalytics(Context context) {
        this.context = context;
    }

    @Override
    public void onNotificationEvent(NotificationEvent event) {
        switch (event.type) {
            case EventType.INTERNAL_PUSH_SHOWN: {
                // For these two event types the payload is expected to be a PushType; a null
                // payload is not logged.
                final PushType pushType = (PushType) event.payload;
                if (pushType != null) {
                    AnalyticsTracker.getInstance(context).trackEvent("internal_push", "internal_push_shown", pushType.key);
                }
                break;
            }

            case EventType.INTERNAL_PUSH_CLICKED: {
                final PushType pushType = (PushType) event.payload;
                if (pushType != null) {
                    AnalyticsTracker.getInstance(context).trackEvent("internal_push", "internal_push_clicked", pushType.key);
                }
                break;
            }

            default: {

            }
        }
    }
}
