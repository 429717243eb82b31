package com.my.target;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks name in a branch the
 * app never takes; no ad SDK runs here, so none is made.
 */
public final class s5_2 {
}
