package com.meldaro.mrpillster.events.custom;

import com.meldaro.mrpillster.events.AppEventCode;
import com.meldaro.mrpillster.notification.internal.InternalNotifyReceiver;

/**
 * INTERNAL_PUSH_SHOWN event whose data is the InternalPushType that was shown.
 */
public class PushShownAppEvent extends AppEvent {

    private PushShownAppEvent(InternalNotifyReceiver.InternalPushType pushType) {
        super(AppEventCode.INTERNAL_PUSH_SHOWN, pushType);
    }

    public static PushShownAppEvent create(InternalNotifyReceiver.InternalPushType pushType) {
        return new PushShownAppEvent(pushType);
    }
}
