package com.yandex.mobile.ads.common;

/**
 * Stand-in for a Yandex Mobile Ads interstitial request: the ad unit it asks for.
 */
public final class AdRequestConfiguration {
    public final String adUnitId;

    AdRequestConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Builds a request for one ad unit. */
    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(adUnitId);
        }
    }
}
