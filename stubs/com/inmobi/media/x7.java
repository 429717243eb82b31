package com.inmobi.media;

import android.view.View;

/**
 * Stand-in for an internal of the InMobi SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class x7 {
    public static void a(x7 owner, W6_2 value, View view) {
    }
}
