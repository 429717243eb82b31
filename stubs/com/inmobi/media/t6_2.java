package com.inmobi.media;

/**
 * Stand-in for an internal of the InMobi SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class t6_2 {
    public static void a(t6_2 owner) {
    }
}
