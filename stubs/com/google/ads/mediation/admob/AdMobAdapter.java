package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads adapter class: the ad controllers name it only as the key of
 * their network extras.
 */
public final class AdMobAdapter {
}
