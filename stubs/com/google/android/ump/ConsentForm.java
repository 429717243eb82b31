package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for a consent form of Google's consent SDK. This stand-in never loads one; showing
 * one would show nothing and report it dismissed.
 */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    /** Hears of the form's dismissal, with the error if it failed. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
