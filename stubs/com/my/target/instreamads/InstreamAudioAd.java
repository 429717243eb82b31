package com.my.target.instreamads;

import com.my.target.c3_2;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class InstreamAudioAd {
    public static void a(InstreamAudioAd ad, c3_2 banner, Object imageData) {
    }
}
