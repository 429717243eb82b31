package com.chartboost.sdk.impl;

import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.callbacks.AdCallback;

/**
 * Stand-in for an internal of the Chartboost SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class b_2 {
    public static void a(Ad ad, AdCallback callback, String location, Object error, b_2 owner) {
    }
}
