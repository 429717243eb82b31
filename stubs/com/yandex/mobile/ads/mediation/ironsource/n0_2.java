package com.yandex.mobile.ads.mediation.ironsource;

import kotlin.jvm.functions.Function0;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class n0_2 {
    public static void b(n0_2 owner, Function0 onDone) {
    }
}
