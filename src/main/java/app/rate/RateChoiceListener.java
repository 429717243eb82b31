/*
 * Handles the yes/no answer to the first rate question and opens the matching second question,
 * moving the RateDialog to step 2. Kind 0 (yes) asks for a store rating with yes, no and later
 * buttons; any other kind asks whether to send feedback. Both follow-up dialogs reuse the first
 * dialog's cancel listener, so cancelling either one is logged as step 2 and resets the flow.
 */
package app.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldaro.mrpillster.R;

public final class RateChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DialogInterface.OnCancelListener cancelListener;
    public final Activity activity;
    public final RateDialog rateDialog;

    public RateChoiceListener(RateDialog rateDialog, Activity activity, RateCancelListener cancelListener, int kind) {
        this.kind = kind;
        this.rateDialog = rateDialog;
        this.activity = activity;
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                rateDialog.logEvent(activity, "rate_dialog_positive_clicked", "rate_dialog_positive_clicked");

                // step is set before the follow-up is shown so that a cancel of the follow-up is
                // logged as step 2.
                rateDialog.step = 2;

                final AlertDialog d = new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                        .setTitle(R.string.dlg_rate_title)
                        .setMessage(R.string.dlg_rate_feedback_msg)
                        .setOnCancelListener(cancelListener)
                        .setPositiveButton(R.string.yes, null)
                        .setNegativeButton(R.string.no, new RateFollowUpListener(rateDialog, activity, 0))
                        .setNeutralButton(R.string.later, new RateFollowUpListener(rateDialog, activity, 1))
                        .create();
                d.show();
                // Replacing the button's click listener after show() overrides AlertDialog's
                // automatic dismiss, so RateYesListener decides when the dialog closes; getButton
                // returns null until the dialog is shown, which is why this comes after show().
                d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RateYesListener(rateDialog, activity, d));
                break;
            }
            default: {
                rateDialog.logEvent(activity, "rate_dialog_negative_clicked", "rate_dialog_negative_clicked");

                rateDialog.step = 2;

                new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                        .setTitle(R.string.dlg_rate_title)
                        .setMessage(R.string.dlg_negative_msg)
                        .setOnCancelListener(cancelListener)
                        .setPositiveButton(R.string.yes, new RateFollowUpListener(rateDialog, activity, 2))
                        .setNegativeButton(R.string.no, new RateFollowUpListener(rateDialog, activity, 3))
                        .show();
                break;
            }
        }
    }
}
