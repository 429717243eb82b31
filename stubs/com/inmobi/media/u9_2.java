package com.inmobi.media;

import org.json.JSONObject;

/**
 * Stand-in for an internal of the InMobi SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class u9_2 {
    public static void b(JSONObject json) {
    }
}
