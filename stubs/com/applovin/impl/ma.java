package com.applovin.impl;

import org.json.JSONObject;

/**
 * Stand-in for an internal of the AppLovin SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class ma {
    public static void a(ma owner, String name, la listener, Object value, JSONObject json) {
    }
}
