package com.applovin.impl.sdk.ad;

import android.view.MotionEvent;

import com.applovin.impl.tl;

/**
 * Stand-in for an internal of the AppLovin SDK that the app's merged callbacks call in a branch the
 * app never takes; no ad SDK runs here, so the calls do nothing.
 */
public class b_2 {
    public static Object R(b_2 owner, MotionEvent event, boolean flag, tl result) {
        return null;
    }
}
