package dispatch;

import android.app.Activity;

import app.consent.ConsentCallback;
import app.consent.ConsentRequester;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Runs when the consent information is up to date: when a consent form is available it is loaded,
 * and shown when consent is required or the request was forced.
 */
public final class ConsentInfoUpdateCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final boolean force;
    public final ConsentRequester requester;
    public final ConsentInformation consentInformation;
    public final Activity activity;

    public ConsentInfoUpdateCallback(boolean force, ConsentRequester requester, ConsentInformation consentInformation, Activity activity) {
        this.force = force;
        this.requester = requester;
        this.consentInformation = consentInformation;
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (consentInformation.isConsentFormAvailable()) {
            boolean show = force || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
            UserMessagingPlatform.loadConsentForm(activity, new ConsentCallback(requester, show, activity), new DispatchCallback(5));
        }
    }
}
