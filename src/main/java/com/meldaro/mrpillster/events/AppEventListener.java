/*
 * Callback interface that EventHub calls with each AppEvent it dispatches.
 */
package com.meldaro.mrpillster.events;

import com.meldaro.mrpillster.events.custom.AppEvent;

public interface AppEventListener {
    void on(AppEvent event);
}
