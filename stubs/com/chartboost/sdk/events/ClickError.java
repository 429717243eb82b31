package com.chartboost.sdk.events;

/**
 * Stand-in for a type of the Chartboost SDK that the app's merged callbacks cast to; no ad SDK runs
 * here, so none is made.
 */
public class ClickError {
}
