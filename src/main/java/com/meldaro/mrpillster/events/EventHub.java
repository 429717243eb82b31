/*
 * A process-wide singleton that passes AppEvents to the listeners subscribed to it. event() calls
 * each listener in subscription order, on the caller's thread, before it returns.
 */
package com.meldaro.mrpillster.events;

import com.meldaro.mrpillster.events.custom.AppEvent;

import java.util.ArrayList;
import java.util.List;

public class EventHub {

    /**
     * Nothing here removes a listener, so subscribed listeners stay for the hub's lifetime; a
     * listener subscribed twice is called twice.
     */
    private List<AppEventListener> listeners = new ArrayList<>();

    /**
     * volatile makes the double-checked lock in getInstance work, so other threads never see a
     * half-built hub.
     */
    private static volatile EventHub instance;
    private static Object lock = new Object();

    public void event(AppEventCode code) {
        event(AppEvent.create(code));
    }

    public void event(AppEvent event) {
        for(AppEventListener listener :listeners){
            listener.on(event);
        }
    }

    public void subscribe(AppEventListener... listeners) {
        // A null array and any null elements are skipped, not stored.
        if (listeners != null) {
            for (AppEventListener listener : listeners) {
                if (listener != null) {
                    this.listeners.add(listener);
                }
            }
        }
    }

    public static EventHub getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new EventHub();
                }
            }
        }

        return instance;
    }

}
