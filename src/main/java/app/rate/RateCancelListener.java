/*
 * Handles cancelling any step of the rate prompt: logs which step was cancelled, stores a false
 * rate status, removes the stored history-days value and resets the dialog to step 1 so the next
 * prompt starts from the first question.
 */
package app.rate;

import android.app.Activity;
import android.content.DialogInterface;

import com.meldaro.mrpillster.R;

import app.ui.CommonUtils;

public final class RateCancelListener implements DialogInterface.OnCancelListener {

    public final RateDialog rateDialog;
    public final Activity activity;

    public RateCancelListener(RateDialog rateDialog, Activity activity) {
        this.rateDialog = rateDialog;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Step 1 gives the step-1 label; any other step value is logged as a step-2 cancel.
        RateDialog.logEvent(
                activity,
                "rate_dialog_cancelled",
                rateDialog.step == 1 ? "rate_dialog_cancelled_step_1" : "rate_dialog_cancelled_step_2"
        );

        CommonUtils.putBooleanPref(activity, activity.getString(R.string.rate_dialog_status), false);
        CommonUtils.removePref(activity, activity.getString(R.string.history_days));

        rateDialog.step = 1;
    }
}
