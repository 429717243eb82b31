package com.chartboost.sdk.callbacks;

/**
 * Stand-in for a type of the Chartboost SDK that the app's merged callbacks cast to; no ad SDK runs
 * here, so none is made.
 */
public interface AdCallback {
}
