package com.inmobi.media;

import android.os.Handler;
import android.webkit.WebView;

/**
 * Stand-in for an internal of the InMobi SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class S1_2 {
    public static void a(S1_2 owner, N1 ad, Handler handler, T1_2 listener, WebView view) {
    }
}
