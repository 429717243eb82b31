package com.google.ads.consent;

/**
 * Stand-in for the listener of a consent information update of Google's older Consent SDK: a()
 * when the update failed, a(status) with the updated status.
 */
public interface ConsentInfoUpdateListener {
    void a();

    void a(ConsentStatus consentStatus);
}
