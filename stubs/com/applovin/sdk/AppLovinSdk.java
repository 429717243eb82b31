package com.applovin.sdk;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
