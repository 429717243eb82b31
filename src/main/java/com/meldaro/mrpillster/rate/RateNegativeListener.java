/*
 * Handles the negative answer on the first rate prompt by opening a follow-up dialog that offers
 * to send feedback. It shares the RateDialog instance and its step field with the other listeners.
 * It also attaches the supplied cancel listener, so dismissing the follow-up is logged as a step-2
 * cancel. Both follow-up buttons log which choice was made and then call rateDialog.shown.
 */
package com.meldaro.mrpillster.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

public final class RateNegativeListener implements DialogInterface.OnClickListener {

    final RateDialog                  rateDialog;
    final Activity                  activity;
    final DialogInterface.OnCancelListener cancelListener;

    public RateNegativeListener(RateDialog rateDialog,
                                Activity activity,
                                DialogInterface.OnCancelListener cancelListener) {
        this.rateDialog     = rateDialog;
        this.activity       = activity;
        this.cancelListener = cancelListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        rateDialog.trackRateEvent(activity, "rate_dialog_negative_clicked", "rate_dialog_negative_clicked");
        // Set before the follow-up is built, so a cancel on the new dialog reports the step-2
        // label.
        rateDialog.step = 2;

        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title).setMessage(R.string.rate_dialog_negative_message)
                .setOnCancelListener(cancelListener)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        rateDialog.trackRateEvent(activity, "rate_dialog_negative_clicked", "rate_dialog_negative_yes");
                        // Feedback is requested first, and then shown is called, the same closing
                        // call that the No button makes.
                        MainActivity.sendFeedback(activity);
                        rateDialog.shown(activity);
                    }
                })
                .setNegativeButton(R.string.dialog_button_no, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        rateDialog.trackRateEvent(activity, "rate_dialog_negative_clicked", "rate_dialog_negative_no");
                        rateDialog.shown(activity);
                    }
                }).show();
    }
}
