package com.yandex.android.beacon;

import android.net.Uri;

import java.util.Map;

/**
 * Declaration for a beacon sender of a layout SDK; the app never builds one, so the branches that
 * use it never run.
 */
public interface SendBeaconManager {
    void addUrl(Uri url, Map<String, String> headers, Object payload);
}
