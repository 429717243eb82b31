package com.applovin.impl.sdk.ad;

import android.view.MotionEvent;

import com.applovin.impl.tl;

/**
 * Declaration for an ad SDK internal that a merged callback names in a branch the app never takes.
 */
public class b_2 {
    public static Object R(b_2 owner, MotionEvent event, boolean flag, tl result) {
        return null;
    }
}
