/*
 * Forwards analytics events to a measurement SDK and registers one event listener per supported
 * origin. logEvent passes an event on only if EventRules accepts its origin, parameters and name.
 * registerListener wraps the caller's listener in a receiver for "fiam" or "clx", registers that
 * receiver with the SDK and records it in the shared listeners map. A later registration for a
 * non-empty origin already in the map is refused. The static instance field is volatile, so a
 * bridge stored there is seen by other threads without locking.
 */
package app.analytics2;

import android.os.Bundle;

import app.common.AnalyticsEventListener;
import app.measurement.ClxMeasurementListener;
import app.measurement.ClxReceiver;
import app.measurement.EventRules;
import app.measurement.FiamMeasurementListener;
import app.measurement.FiamReceiver;
import app.pool.ObjectPool;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class AnalyticsBridge implements AnalyticsConnector {
    public final AppMeasurementSdk sdk;
    /**
     * Maps each origin string to its receiver. ConcurrentHashMap lets registerListener run from
     * several threads without external locking.
     */
    public final ConcurrentHashMap listeners = new ConcurrentHashMap();
    public static volatile AnalyticsBridge instance;

    public AnalyticsBridge(AppMeasurementSdk sdk) {
        Preconditions.checkNotNull(sdk);
        this.sdk = sdk;
    }

    public final void logEvent(String origin, String name, Bundle params) {
        // All three checks must pass; if any fails, the event is dropped without error.
        if (EventRules.isValidOrigin(origin) && EventRules.isValidParams(params, name) && EventRules.isValidEvent(origin, name, params)) {
            // Only "_ae" events from "clx" get "_r" set to 1. The caller's Bundle is changed in
            // place before it reaches the SDK.
            if ("clx".equals(origin) && "_ae".equals(name)) {
                params.putLong("_r", 1L);
            }
            this.sdk.logEvent(origin, name, params);
        }
    }

    public final ObjectPool registerListener(String origin, AnalyticsEventListener listener) {
        Preconditions.checkNotNull(listener);
        if (!EventRules.isValidOrigin(origin)) {
            return null;
        } else {
            // A non-empty origin that already has a non-null receiver returns null, so it keeps
            // its first listener.
            if (!origin.isEmpty() && this.listeners.containsKey(origin) && this.listeners.get(origin) != null) {
                return null;
            } else {
                Object receiver = null;
                if ("fiam".equals(origin)) {
                    FiamReceiver fiamReceiver = new FiamReceiver();
                    fiamReceiver.listener = listener;
                    this.sdk.registerOnMeasurementEventListener(new FiamMeasurementListener(fiamReceiver));
                    receiver = fiamReceiver;
                    // The fiam receiver gets an empty eventNames set, assigned after it has been
                    // handed to the SDK.
                    fiamReceiver.eventNames = new HashSet();
                } else if ("clx".equals(origin)) {
                    ClxReceiver clxReceiver = new ClxReceiver();
                    clxReceiver.listener = listener;
                    this.sdk.registerOnMeasurementEventListener(new ClxMeasurementListener(clxReceiver));
                    receiver = clxReceiver;
                }

                // Any valid origin other than "fiam" or "clx" leaves receiver null, so nothing is
                // stored and null is returned.
                if (receiver != null) {
                    this.listeners.put(origin, receiver);
                    // A successful registration returns a new ObjectPool constructed with 20.
                    // Every rejection path returns null instead.
                    return new ObjectPool(20);
                } else {
                    return null;
                }
            }
        }
    }
}
