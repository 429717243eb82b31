package com.my.target;

import android.view.View;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class pa {
    public void a(s7_2 item, View view) {
    }
}
