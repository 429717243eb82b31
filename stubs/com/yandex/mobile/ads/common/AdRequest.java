package com.yandex.mobile.ads.common;

/**
 * Stand-in for a Yandex Mobile Ads banner request; it carries nothing.
 */
public final class AdRequest {
    AdRequest() {
    }

    /** Builds a request. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
