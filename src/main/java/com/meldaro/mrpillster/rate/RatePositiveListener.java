/*
 * Handles the positive answer on the first rate prompt by opening a follow-up dialog that asks
 * whether to rate the app in the store. Like the negative path, it sets the shared step to 2 and
 * attaches the common cancel listener. Yes tries a market link, then falls back to a web link, and
 * then calls shown. No calls shown directly. Later calls later, the same routine that a cancel
 * reaches.
 */
package com.meldaro.mrpillster.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.meldaro.mrpillster.R;

public final class RatePositiveListener implements DialogInterface.OnClickListener {

    final RateDialog                  rateDialog;
    final Activity                  activity;
    final DialogInterface.OnCancelListener cancelListener;

    public RatePositiveListener(RateDialog rateDialog,
                                Activity activity,
                                DialogInterface.OnCancelListener cancelListener) {
        this.rateDialog     = rateDialog;
        this.activity       = activity;
        this.cancelListener = cancelListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        rateDialog.trackRateEvent(activity, "rate_dialog_positive_clicked", "rate_dialog_positive_clicked");
        // Updated before the follow-up exists, so a cancel on it is logged as step 2.
        rateDialog.step = 2;

        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title).setMessage(R.string.rate_dialog_positive_message)
                .setOnCancelListener(cancelListener)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        rateDialog.trackRateEvent(activity, "rate_dialog_positive_clicked", "rate_dialog_positive_clicked_yes");
                        // The package name is appended to each link prefix resource, so both URIs
                        // point at this app's own listing.
                        String packageName = activity.getPackageName();

                        // The market link is tried first, and an ActivityNotFoundException means
                        // nothing on the device handles it, so the web link is tried instead.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(activity.getString(R.string.link_market) + packageName)));
                        } catch (ActivityNotFoundException e) {
                            try {
                                // Any failure on the web fallback is swallowed, so the click still
                                // reaches the shown call below.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(activity.getString(R.string.link_market_web) + packageName)));
                            } catch (Exception exception) {
                                // ignored
                            }
                        }

                        // Runs whether or not either intent started.
                        rateDialog.shown(activity);
                    }
                })
                .setNegativeButton(R.string.dialog_button_no, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        rateDialog.trackRateEvent(activity, "rate_dialog_positive_clicked", "rate_dialog_positive_clicked_no");
                        rateDialog.shown(activity);
                    }
                })
                .setNeutralButton(R.string.rate_dialog_button_later, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Unlike Yes and No, this path does not call shown.
                        rateDialog.trackRateEvent(activity, "rate_dialog_positive_clicked", "rate_dialog_positive_clicked_later");
                        // Later resets the same way as a cancel: the shown flag is cleared, the
                        // last-shown notification record is removed and step returns to 1.
                        rateDialog.later(activity);
                    }
                }).show();
    }
}
