/*
 * Keeps one listener registry that works before and after the analytics service is reached.
 * Listeners added early are forwarded to the current connector and also queued while that
 * connector is a DeferredAnalyticsConnector. connect registers a ListenerSlot with the service
 * under "clx" or else "crash". On success it moves the queued listeners to a fresh EventHandler
 * and makes that handler and a new ListenerOptions the holder's connector and bundle saver. Both
 * addListener and connect change the holder only while locked on it.
 */
package analytics;

import android.os.Bundle;
import android.util.Log;

import connector.AnalyticsConnector;
import connector.DeferredAnalyticsConnector;
import events.Completable;
import events.EventSink;
import handler.EventHandler;
import holder.ListenerHolder;
import listener.AnalyticsEventListener;
import logging.ListenerOptions;
import logging.ListenerSlot;
import pool.ObjectPool;
import service.AnalyticsService;
import service.AnalyticsServiceImpl;
import app.state.BundleSaver;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class AnalyticsBridge implements AnalyticsConnector, BundleSaver, EventSink {

    /**
     * Supplies the connector, bundle saver and pending list; connect replaces the connector and
     * saver here, so callers always go through this holder and never keep their own copies.
     */
    public final ListenerHolder analyticsHolder;

    public AnalyticsBridge(ListenerHolder listenerHolder) {
        this.analyticsHolder = listenerHolder;
    }

    /**
     * Forwards to whatever saver the holder has at call time, which is the ListenerOptions built
     * by connect once registration has succeeded.
     */
    @Override
    public void saveState(Bundle outState) {
        ((BundleSaver) analyticsHolder.bundleSaver).saveState(outState);
    }

    @Override
    public void addListener(AnalyticsEventListener listener) {
        ListenerHolder holder = analyticsHolder;
        // Same lock as the hand-over in connect, so each listener is either queued before the
        // replay or added to the new handler after the swap, and none is lost in between.
        synchronized (holder) {
            // listeners added before the real connector is known are kept for later
            if ((AnalyticsConnector) holder.connector instanceof DeferredAnalyticsConnector) {
                ((ArrayList) holder.pendingListeners).add(listener);
            }
            ((AnalyticsConnector) holder.connector).addListener(listener);
        }
    }

    @Override
    public void connect(Completable cr) {
        ListenerHolder holder = analyticsHolder;
        Log.isLoggable("FirebaseCrashlytics", 3);
        // The value held by the Completable must be an AnalyticsServiceImpl, since it is later
        // cast to that type to register the slot.
        AnalyticsService service = (AnalyticsService) cr.get();
        EventHandler eventHandler = new EventHandler(service, 3);
        ListenerSlot slot = new ListenerSlot(15);
        AnalyticsServiceImpl serviceImpl = (AnalyticsServiceImpl) service;
        // The slot is registered under "clx" first and "crash" second; a null result means that
        // name was not accepted, and the update warning is logged only when the second name works.
        ObjectPool registration = serviceImpl.registerListener("clx", slot);
        if (registration == null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            registration = serviceImpl.registerListener("crash", slot);
            if (registration != null) {
                Log.w("FirebaseCrashlytics",
                        "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                        null);
            }
        }
        if (registration != null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            EventHandler listenerHandler = new EventHandler(2);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            ListenerOptions options = new ListenerOptions();
            options.lock = new Object();
            options.handler = eventHandler;
            options.timeUnit = unit;
            // Replaying the pending listeners and swapping the slot and holder fields happen in
            // one locked step, so addListener cannot see a half-finished switch.
            synchronized (holder) {
                // hand the listeners collected so far over to the new handler
                for (AnalyticsEventListener listener : (ArrayList<AnalyticsEventListener>) holder.pendingListeners) {
                    listenerHandler.addListener(listener);
                }
                slot.listenerHandler = listenerHandler;
                slot.bundleSaver = options;
                holder.connector = listenerHandler;
                holder.bundleSaver = options;
            }
        } else {
            // On failure the holder is left as it was, so listeners keep going to the old
            // connector and, while it is deferred, keep being queued.
            Log.w("FirebaseCrashlytics",
                    "Could not register Firebase Analytics listener; a listener is already registered.", null);
        }
    }
}
