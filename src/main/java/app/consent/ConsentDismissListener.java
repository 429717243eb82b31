/*
 * Reacts to the consent form being dismissed by starting a fresh consent request on the owning
 * ConsentRequester for the same Activity.
 */
package app.consent;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final int mode;
    public final ConsentRequester owner;
    public final Activity activity;

    public ConsentDismissListener(ConsentRequester owner, Activity activity, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        // Mode 0 forces the new request only when dismissal reported an error; any other mode,
        // such as the 1 passed by ConsentCallback, never forces it. The error's code and message
        // are read but not kept.
        switch (mode) {
            case 0:
                if (formError != null) {
                    formError.getErrorCode();
                    formError.getMessage();
                    owner.requestConsent(activity, true);
                } else {
                    owner.requestConsent(activity, false);
                }
                break;
            default:
                if (formError != null) {
                    formError.getErrorCode();
                    formError.getMessage();
                }

                owner.requestConsent(activity, false);
        }
    }
}
