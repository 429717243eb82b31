package com.inmobi.sdk;

/**
 * Stand-in for the InMobi SDK initialization listener.
 */
public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
