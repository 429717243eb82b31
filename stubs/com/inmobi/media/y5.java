package com.inmobi.media;

/**
 * Stand-in for an internal of the InMobi SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class y5 {
    public static void a(y5 owner, J1_2 value) {
    }
}
