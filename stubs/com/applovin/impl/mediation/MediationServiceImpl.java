package com.applovin.impl.mediation;

import android.app.Activity;
import com.applovin.impl.ie;
import com.applovin.impl.mediation.ads.a_2;

/**
 * Stand-in for an internal of the AppLovin SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class MediationServiceImpl {
    public static void e(MediationServiceImpl service, ie ad, g_2 adapter, Activity activity, a_2.a_3 listener) {
    }
}
