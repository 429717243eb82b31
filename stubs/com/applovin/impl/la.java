package com.applovin.impl;

/**
 * Stand-in for a type of the AppLovin SDK that the app's merged callbacks cast to; no ad SDK runs
 * here, so none is made.
 */
public class la {
}
