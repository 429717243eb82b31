package com.applovin.impl;

/**
 * Stand-in for an internal of the AppLovin SDK that the app's merged callbacks name in a branch the
 * app never takes; no ad SDK runs here, so none is made.
 */
public class lb {
}
