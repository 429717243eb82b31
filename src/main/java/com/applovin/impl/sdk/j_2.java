package com.applovin.impl.sdk;

/**
 * Declaration for an ad SDK internal that a merged listener names in a branch the app never takes.
 */
public class j_2 {
}
