package com.inmobi.media;

import org.json.JSONObject;

/**
 * Stand-in for an internal of the InMobi SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class w0_2 {
    public static void a(w0_2 owner, qb value) {
    }

    public static void a(w0_2 owner, JSONObject json) {
    }
}
