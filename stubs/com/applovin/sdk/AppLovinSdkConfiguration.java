package com.applovin.sdk;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class AppLovinSdkConfiguration {
}
