package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the consent information of Google's consent SDK. An update succeeds at once and
 * leaves the status at NOT_REQUIRED, as for a user outside the consent regions.
 */
public final class ConsentInformation {
    private int consentStatus = ConsentStatus.UNKNOWN;

    ConsentInformation() {
    }

    /** Settles the status to NOT_REQUIRED and reports success on the caller's thread. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        consentStatus = ConsentStatus.NOT_REQUIRED;
        successListener.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    /** No form is offered to a user outside the consent regions. */
    public boolean isConsentFormAvailable() {
        return false;
    }

    /** Ads may be requested once the status is known not to need consent. */
    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
    }

    /** Forgets the status. */
    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
    }

    /** The consent states. */
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    /** Hears of a finished update. */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Hears of a failed update. */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
