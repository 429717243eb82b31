package com.inmobi.sdk;

/**
 * Stand-in for an internal of the InMobi SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class InMobiSdk {
    public static void c(SdkInitializationListener listener, String message) {
    }
}
