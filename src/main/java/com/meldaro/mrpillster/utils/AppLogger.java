/*
 * Sends errors to Log.e under one tag; the overloads take a throwable, a message, or both.
 */
package com.meldaro.mrpillster.utils;

import android.util.Log;

/**
 * Writes the app's errors to the system log.
 */
public final class AppLogger {
    private static final String TAG = "MrPillster";

    private AppLogger() {
    }

    public static void e(Throwable e) {
        // String.valueOf gives a non-null message even for a throwable created without one.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable e, String message) {
        Log.e(TAG, message, e);
    }
}
