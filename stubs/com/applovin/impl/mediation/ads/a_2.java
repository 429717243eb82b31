package com.applovin.impl.mediation.ads;

/**
 * Stand-in for a type of the AppLovin SDK that the app's merged callbacks cast to; no ad SDK runs
 * here, so none is made.
 */
public class a_2 {
    /** A type the merged callbacks cast to. */
    public static class a_3 {
    }
}
