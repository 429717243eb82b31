package com.applovin.impl;

/**
 * Declaration for an ad SDK internal that a merged listener names in a branch the app never takes.
 */
public class a0_2 {
}
