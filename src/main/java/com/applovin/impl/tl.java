package com.applovin.impl;

/**
 * Declaration for an ad SDK internal that a merged callback names in a branch the app never takes.
 */
public class tl {
}
