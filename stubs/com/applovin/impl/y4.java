package com.applovin.impl;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Stand-in for an internal of the AppLovin SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class y4 {
    public static void i(y4 owner, View view, FrameLayout frame, ViewTreeObserver observer, D3_2 listener) {
    }
}
