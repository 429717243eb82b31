package com.inmobi.media;

/**
 * Stand-in for a type of the InMobi SDK that the app's merged callbacks cast to; no ad SDK runs here,
 * so none is made.
 */
public class W6_2 {
}
