package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics: events and user properties go to the local log (tag
 * "FirebaseAnalytics") while collection is enabled, and nowhere else.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Logs the event with its parameters, unless collection is off. */
    public synchronized void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.i(TAG, "event " + name + " " + params + " user " + userProperties);
        }
    }

    /** Holds the property for the events that follow; a null value removes it. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }
}
