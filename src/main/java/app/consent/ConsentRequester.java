/*
 * Drives consent collection with the User Messaging Platform. requestConsent clears any held form
 * and asks UMP to refresh the consent information, handing the force flag to
 * ConsentInfoUpdateCallback. A form that loads later is stored in consentForm by ConsentCallback,
 * and its dismissal calls requestConsent again through ConsentDismissListener, so the cycle can
 * repeat.
 */
package app.consent;

import android.app.Activity;

import consent.ConsentManager;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import dispatch.ConsentInfoUpdateCallback;
import dispatch.DispatchCallback;

public final class ConsentRequester extends ConsentManager {

    public ConsentForm consentForm;

    /**
     * Because consentForm is cleared first, a form from an earlier round is not kept while the
     * update runs; it is set again only when a new form loads.
     */
    public final void requestConsent(Activity context, boolean force) {
        // Reset form
        consentForm = null;

        // Create params
        final ConsentDebugSettings.Builder debugBuilder = new ConsentDebugSettings.Builder(context);
        // The debug settings are built without adding anything to the builder, and the user is not
        // tagged as under the age of consent.
        final ConsentRequestParameters request = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugBuilder.build())
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Request a consent info update from UMP
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        consentInformation.requestConsentInfoUpdate(context,
                request,
                new ConsentInfoUpdateCallback(force, this, consentInformation, context),
                new DispatchCallback(5));
    }

    public ConsentRequester(int i) {
        super(i);
    }
}
