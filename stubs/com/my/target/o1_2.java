package com.my.target;

import android.net.wifi.ScanResult;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class o1_2 {
    /** The SDK's comparator of scan results. */
    public static class f_2 {
        /** Holds no order: all are equal. */
        public static int a(ScanResult first, ScanResult second) {
            return 0;
        }
    }
}
