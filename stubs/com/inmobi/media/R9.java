package com.inmobi.media;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * Stand-in for an internal of the InMobi SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class R9 {
    public static void a(GeolocationPermissions.Callback callback, String origin, DialogInterface dialog, int which) {
    }

    public static void b(GeolocationPermissions.Callback callback, String origin, DialogInterface dialog, int which) {
    }
}
