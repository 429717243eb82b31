/*
 * Handles a cancel on either stage of the rate prompt. It logs an event tagged with the shared
 * step value, then passes control to the dialog's later routine.
 */
package com.meldaro.mrpillster.rate;

import android.app.Activity;
import android.content.DialogInterface;

public final class RateCancelListener implements DialogInterface.OnCancelListener {

    final RateDialog rateDialog;
    final Activity  activity;

    public RateCancelListener(RateDialog rateDialog, Activity activity) {
        this.rateDialog = rateDialog;
        this.activity   = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Step 1 gets the first-stage label, and any other value, such as the 2 set by a button
        // press, gets the step-2 label.
        String value = rateDialog.step == 1 ? "rate_dialog_cancelled_step_1"
                                            : "rate_dialog_cancelled_step_2";

        rateDialog.trackRateEvent(activity, "rate_dialog_cancelled", value);

        rateDialog.later(activity);
    }
}
