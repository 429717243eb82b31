package com.my.target;

import android.content.Context;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call in a branch the
 * app never takes; no ad SDK runs here, so the calls do nothing.
 */
public class y0_2 {
    public void a(b_2 data, Context context, String value) {
    }
}
