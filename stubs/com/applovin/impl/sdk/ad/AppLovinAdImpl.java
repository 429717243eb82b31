package com.applovin.impl.sdk.ad;

import com.applovin.impl.tl;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class AppLovinAdImpl {
    public static Object b(String first, String second, tl result) {
        return null;
    }
}
