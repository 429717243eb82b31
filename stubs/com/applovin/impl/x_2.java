package com.applovin.impl;

import com.applovin.impl.sdk.j_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;

/**
 * Stand-in for an internal of the AppLovin SDK that the app's merged callbacks call in a branch the
 * app never takes; no ad SDK runs here, so the calls do nothing.
 */
public class x_2 {
    public static void c(x_2 owner, j_2 sdk, z_2 first, a0_2 second, lb item, dc adUnit) {
    }

    public static void b(dc adUnit, z_2 first, a0_2 second, j_2 sdk, MaxDebuggerAdUnitDetailActivity activity) {
    }
}
