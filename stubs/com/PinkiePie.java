package com;

/**
 * Stand-in for the hook that the ad controllers call where an ad request would go out. Ads load
 * nothing here, so the call does nothing and the controllers' own fallbacks run.
 */
public final class PinkiePie {
    private PinkiePie() {
    }

    /** Where an ad would be requested or shown: does nothing. */
    public static void DianePie() {
    }
}
