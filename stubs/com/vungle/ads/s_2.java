package com.vungle.ads;

import com.vungle.ads.internal.protos.g_2;

/**
 * Stand-in for an internal of the Vungle SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class s_2 {
    public static void a(g_2 event, String first, String second, String third, String fourth) {
    }
}
