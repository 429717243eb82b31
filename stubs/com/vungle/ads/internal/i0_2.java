package com.vungle.ads.internal;

import android.content.Context;
import com.vungle.ads.a0_2;

/**
 * Stand-in for an internal of the Vungle SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class i0_2 {
    public static void c(Context context, String url, i0_2 owner, a0_2 listener, Object handle) {
    }
}
