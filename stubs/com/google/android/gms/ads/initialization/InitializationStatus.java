package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads initialization status that MobileAds hands to its listener.
 */
public interface InitializationStatus {
}
