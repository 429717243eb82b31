package com.vungle.ads.internal.protos;

/**
 * Stand-in for a type of the Vungle SDK that the app's merged callbacks cast to; no ad SDK runs here,
 * so none is made.
 */
public class g_2 {
}
