/*
 * Holds a lazily created singleton around a FirebaseAnalytics instance. trackEvent builds a Bundle
 * from a name and value with BundleUtils and logs it under the group as the event name. logEvent
 * swallows any failure.
 */
package com.meldaro.mrpillster.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.settings.BundleUtils;
import com.meldaro.mrpillster.settings.PrefsHelper;

public final class AnalyticsTracker {

    /**
     * This is created on the first getInstance call; contexts passed to later calls are ignored.
     */
    private static AnalyticsTracker instance;

    private FirebaseAnalytics firebase;

    private AnalyticsTracker(Context context) {
        firebase = FirebaseAnalytics.getInstance(context);
        firebase.a(true);

        // The wizard-finished preference is read once, in the constructor, so only its value at
        // first use counts.
        if (PrefsHelper.getBoolean(context, context.getString(R.string.key_wizard_finished), false)) {
            b.a.i.a.c().a("app", "finished_wizard", (Object) "true", false);
        }
    }

    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }

        return instance;
    }

    public void logEvent(String event, Bundle params) {
        try {
            firebase.a(event, params);
        } catch (Exception | Error e) {
            return;
        }
    }

    public void trackEvent(String group, String name, String value) {
        String.format("Analytics: %s/%s/%s", group, name, value);

        // For example, trackEvent("internal_push", "internal_push_shown", key) logs the event
        // "internal_push" with parameters built from the name and key.
        Bundle bundle = BundleUtils.createArgs(name, value);
        logEvent(group, bundle);
    }

    public void setAnalyticsEnabled(boolean state) {
        firebase.a(state);
    }
}
