package com.applovin.impl;

import com.applovin.impl.sdk.j_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;

/**
 * Declaration for an ad SDK internal that a merged listener names in a branch the app never takes.
 */
public class x_2 {
    public static void c(x_2 owner, j_2 sdk, z_2 first, a0_2 second, lb item, dc adUnit) {
    }

    public static void b(dc adUnit, z_2 first, a0_2 second, j_2 sdk, MaxDebuggerAdUnitDetailActivity activity) {
    }
}
