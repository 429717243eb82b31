package com.yandex.mobile.ads.mediation.applovin;

import com.applovin.sdk.AppLovinSdkConfiguration;
import kotlin.jvm.functions.Function1;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class f_2 {
    public static void b(Function1 callback, e_2 adapter, AppLovinSdkConfiguration configuration) {
    }
}
