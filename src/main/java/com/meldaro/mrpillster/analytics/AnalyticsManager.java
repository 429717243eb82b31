/*
 * Implements the analytics client on Firebase Analytics. The constructor enables collection and
 * tags users who finished the wizard with a user property; events go to logEvent and screens to
 * setCurrentScreen.
 */
package com.meldaro.mrpillster.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.Prefs;

/**
 * Class to interact with the FirebaseAnalytics
 */
public class AnalyticsManager implements AnalyticsClient {

    private FirebaseAnalytics fbAnalytics;

    public AnalyticsManager(Context context) {

        fbAnalytics = FirebaseAnalytics.getInstance(context);
        // Collection is turned on at construction; setEnabled can turn it off later.
        fbAnalytics.setAnalyticsCollectionEnabled(true);

        // Mark users who have finished the wizard
        if (Prefs.getBoolean(context, context.getString(R.string.wizardAnalytics_isFirstMedicationAdded), false)) {
            // Set only when the first-medication preference is true; this class never clears it.
            fbAnalytics.setUserProperty(Analytics.PROPERTY_FINISHED_WIZARD, "true");
        }
    }

    /**
     * Activate or deactivate Tracker
     *
     * @param enabled is Tracker active
     */
    @Override
    public void setEnabled(boolean enabled) {
        fbAnalytics.setAnalyticsCollectionEnabled(enabled);
    }

    @Override
    public void trackEvent(String eventName, Bundle event) {
        // Any Exception or Error from logEvent is logged and swallowed, so a failed event does not
        // reach the caller.
        try {
            fbAnalytics.logEvent(eventName, event);
        } catch (Exception | Error e) {
            AppLogger.e(e);
        }
    }

    @Override
    public void trackScreen(final Activity activity, final String screen, final Class clazz) {
        // Only the simple name is sent, e.g. a nested class Outer.Inner reports Inner.
        fbAnalytics.setCurrentScreen(activity, screen, clazz.getSimpleName());
    }

}
