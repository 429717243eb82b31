package com.google.ads.consent;

/**
 * Stand-in for the consent status of Google's older Consent SDK.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
