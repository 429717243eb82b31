/*
 * Handles the buttons of the second rate question. Kinds 0 and 1 come from the rating question's
 * no and later buttons, and kinds 2 and 3 from the feedback question's yes and no. Every kind logs
 * the choice. Kinds 0, 2 and the default store a true rate status, and 2 also opens the feedback
 * email. Kind 1 stores false, removes history days and resets step to 1, the same reset a cancel
 * performs, so the prompt can be offered again.
 */
package app.rate;

import android.app.Activity;
import android.content.DialogInterface;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

import app.ui.CommonUtils;

public final class RateFollowUpListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RateDialog rateDialog;
    public final Activity activity;

    public RateFollowUpListener(RateDialog rateDialog, Activity activity, int kind) {
        this.kind = kind;
        this.rateDialog = rateDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                rateDialog.logEvent(activity, "rate_dialog_positive_clicked", "rate_dialog_positive_clicked_no");
                CommonUtils.putBooleanPref(activity, activity.getString(R.string.rate_dialog_status), true);
                break;
            }
            case 1: {
                rateDialog.logEvent(activity, "rate_dialog_positive_clicked", "rate_dialog_positive_clicked_later");
                CommonUtils.putBooleanPref(activity, activity.getString(R.string.rate_dialog_status), false);
                CommonUtils.removePref(activity, activity.getString(R.string.history_days));

                rateDialog.step = 1;
                break;
            }
            case 2: {
                rateDialog.logEvent(activity, "rate_dialog_negative_clicked", "rate_dialog_negative_yes");
                MainActivity.sendFeedbackEmail(activity);
                CommonUtils.putBooleanPref(activity, activity.getString(R.string.rate_dialog_status), true);
                break;
            }
            default: {
                rateDialog.logEvent(activity, "rate_dialog_negative_clicked", "rate_dialog_negative_no");
                CommonUtils.putBooleanPref(activity, activity.getString(R.string.rate_dialog_status), true);
            }
        }
    }
}
