package com.yandex.android.beacon;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the beacon sender of Yandex's beacon library (com.yandex.android.beacon); the app
 * never makes one, so the branches that use it never run.
 */
public interface SendBeaconManager {
    void addUrl(Uri url, Map<String, String> headers, Object payload);
}
