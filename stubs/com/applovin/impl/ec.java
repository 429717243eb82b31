package com.applovin.impl;

import android.app.Activity;

/**
 * Stand-in for an internal of the AppLovin SDK that the app's merged callbacks name in a branch the
 * app never takes; no ad SDK runs here, so none is made.
 */
public class ec {
    public interface a_2 {
        void a(Activity activity);
    }
}
