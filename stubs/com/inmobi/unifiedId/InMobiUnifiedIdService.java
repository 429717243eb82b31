package com.inmobi.unifiedId;

/**
 * Stand-in for an internal of the InMobi SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class InMobiUnifiedIdService {
    public static void a(InMobiUserDataModel model) {
    }

    public static void b(InMobiUnifiedIdInterface listener) {
    }
}
