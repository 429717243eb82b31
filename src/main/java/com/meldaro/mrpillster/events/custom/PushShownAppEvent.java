/*
 * An AppEvent whose code is fixed to INTERNAL_PUSH_SHOWN and whose data field holds the PushType
 * that was shown.
 */
package com.meldaro.mrpillster.events.custom;

import com.meldaro.mrpillster.events.AppEventCode;
import push.PushType;

public class PushShownAppEvent extends AppEvent {

    private PushShownAppEvent(PushType pushType) {
        super(AppEventCode.INTERNAL_PUSH_SHOWN, pushType);
    }

    public static PushShownAppEvent create(PushType pushType) {
        return new PushShownAppEvent(pushType);
    }
}
