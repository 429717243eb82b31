package com.my.target.instreamads;

import com.my.target.u2_2;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class InstreamAd {
    public static void a(InstreamAd ad, u2_2 banner, Object imageData) {
    }
}
