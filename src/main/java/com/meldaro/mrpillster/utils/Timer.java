/*
 * Measures wall-clock milliseconds between calls through one shared static start time, logging
 * each interval and then restarting the clock.
 */
package com.meldaro.mrpillster.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

/**
 * Performance testing utility
 */

public class Timer {

    /**
     * Zero until start runs, so an early log reports time since the epoch.
     */
    private static long start;

    public static void log() {
        log("");
    }

    @SuppressLint("DefaultLocale")
    public static void log(String string) {
        long time = System.currentTimeMillis() - start;
        String message = String.format(
                "--- %s: %d",
                TextUtils.isEmpty(string) ? "timer" : string,
                time
        );
        AppLogger.e(message);
        start();
    }

    public static void start() {
        start = System.currentTimeMillis();
    }
}
