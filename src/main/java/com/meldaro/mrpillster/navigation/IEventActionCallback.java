/*
 * Callbacks for an Event being taken, intentionally missed, deleted or deferred to a new date,
 * plus toggling.
 */
package com.meldaro.mrpillster.navigation;

import com.meldaro.mrpillster.entities.common.Event;

import java.util.Date;

public interface IEventActionCallback extends ToggleEventCallback {
    void onIntentionalMissCallback(Event data);
    void onTakeCallback(Event data);
    void onDeleteCallback(Event data);
    void onDeferCallback(Date newDate, Event data);
}
