package com.my.target;

import java.io.File;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class m1_2 {
    /** Holds no order: all are equal. */
    public static int a(File first, File second) {
        return 0;
    }
}
