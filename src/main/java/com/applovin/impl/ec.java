package com.applovin.impl;

import android.app.Activity;

/**
 * Declaration for an ad SDK internal that a merged listener names in a branch the app never takes.
 */
public class ec {
    public interface a_2 {
        void a(Activity activity);
    }
}
