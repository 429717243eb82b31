package com.my.target;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class da {
    /** Holds no order: all are equal. */
    public static int a(b8_2 first, b8_2 second) {
        return 0;
    }

    /** Holds no order: all are equal. */
    public static int a(u7_2 first, u7_2 second) {
        return 0;
    }
}
