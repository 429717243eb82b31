package com.my.tracker.obfuscated;

import android.net.wifi.ScanResult;

/**
 * Stand-in for an internal of the myTracker SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class o_2 {
    /** Holds no order: all results are equal. */
    public static int b(ScanResult first, ScanResult second) {
        return 0;
    }
}
