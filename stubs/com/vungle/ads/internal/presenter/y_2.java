package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

/**
 * Stand-in for an internal of the Vungle SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class y_2 {
    public static void a(y_2 owner, DialogInterface dialog, int which) {
    }
}
