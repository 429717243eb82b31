/*
 * Runs a two-step rating prompt and records each answer in analytics. show() asks the first
 * question, and the listener classes call back through the static entry points. These lead either
 * to a second rating dialog or to a feedback question. Outcomes are stored by shown(), which saves
 * the rate flag as true, and by later(), which saves it as false and removes the last-shown
 * preference. step records which stage is open, so a cancel is tracked with the matching label.
 */
package com.meldaro.mrpillster.rate;

import listeners.RateDialogClickListener;
import listeners.RateDialogCancelListener;
import listeners.RateDialogFirstStepListener;
import listeners.RateDialogPositiveButtonListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import androidx.fragment.app.K_2;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.Analytics;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.FlavorUtils;
import com.meldaro.mrpillster.utils.Prefs;

public class RateDialog {

    public boolean isTriedNativeRate = false;

    /**
     * Holds 1 while the first question is open and 2 once either second dialog has opened; later()
     * resets it to 1.
     */
    int step = 1;
    /**
     * Both counts serve only to label the shown analytics event.
     */
    private int daysFromStart;
    private long numberOfTakenMedicines;

    public RateDialog(int daysFromStart, long numberOfTakenMedicines) {
        this.daysFromStart = daysFromStart;
        this.numberOfTakenMedicines = numberOfTakenMedicines;
    }

    // Entry points used by the dialog listener classes
    public static void onRatePositiveClicked(RateDialog rate, Activity context, RateDialogCancelListener cancelListener, DialogInterface dialog, int which) {
        rate.handleRatePositiveClicked(context, cancelListener, dialog, which);
    }

    public static void onRateCancelled(RateDialog rate, Activity context, DialogInterface dialog) {
        rate.handleRateCancelled(context, dialog);
    }

    public static void onRateNoClicked(RateDialog rate, Activity context, DialogInterface dialog, int which) {
        rate.handleRateNoClicked(context, dialog, which);
    }

    public static void onRateLaterClicked(RateDialog rate, Activity context, DialogInterface dialog, int which) {
        rate.handleRateLaterClicked(context, dialog, which);
    }

    public static void onFeedbackNoClicked(RateDialog rate, Activity context, DialogInterface dialog, int which) {
        rate.handleFeedbackNoClicked(context, dialog, which);
    }

    public static void onFeedbackYesClicked(RateDialog rate, Activity context, DialogInterface dialog, int which) {
        rate.handleFeedbackYesClicked(context, dialog, which);
    }

    public static void onFeedbackLaterClicked(RateDialog rate, Activity context, RateDialogCancelListener cancelListener, DialogInterface dialog, int which) {
        rate.handleFeedbackLaterClicked(context, cancelListener, dialog, which);
    }

    private void handleRateCancelled(Activity context, DialogInterface dialog) {
        // A cancel at either step is handled as later, not as a refusal.
        trackRateEvent(context, "rate_dialog_cancelled", step == 1 ? "rate_dialog_cancelled_step_1" : "rate_dialog_cancelled_step_2");
        later(context);
    }

    private void handleRateNoClicked(Activity context, DialogInterface dialog, int which) {
        trackRateEvent(context, "rate_dialog_positive_clicked", "rate_dialog_positive_clicked_no");
        // A No in the second rating dialog calls shown(), whereas the Later button calls later().
        shown(context);
    }

    private void handleRateLaterClicked(Activity context, DialogInterface dialog, int which) {
        trackRateEvent(context, "rate_dialog_positive_clicked", "rate_dialog_positive_clicked_later");
        later(context);
    }

    private void handleRatePositiveClicked(Activity context, DialogInterface.OnCancelListener cancelListener, DialogInterface dialog, int which) {
        trackRateEvent(context, "rate_dialog_positive_clicked", "rate_dialog_positive_clicked");
        step = 2;

        // The cancel listener created in show() is attached again, so cancelling here is tracked
        // with the step 2 label.
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AppTheme_M3_Dialog)
                .setTitle(R.string.dialog_rate_title)
                .setMessage(R.string.dialog_positive_rate_message)
                .setOnCancelListener(cancelListener)
                .setPositiveButton(R.string.common_yes, null)
                .setNegativeButton(R.string.common_no, new RateDialogClickListener(this, context, 0))
                .setNeutralButton(R.string.common_later, new RateDialogClickListener(this, context, 1))
                .create();
        alertDialog.show();
        // getButton returns the button only after show(). Setting a View click listener on it
        // replaces the handler that dismisses the dialog, so RateDialogPositiveButtonListener
        // decides when the dialog closes.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new RateDialogPositiveButtonListener(this, context, alertDialog));
    }

    private void handleFeedbackYesClicked(Activity context, DialogInterface dialog, int which) {
        trackRateEvent(context, "rate_dialog_negative_clicked", "rate_dialog_negative_yes");
        // Answering yes opens feedback and still stores the prompt as shown.
        MainActivity.startFeedback(context);
        shown(context);
    }

    private void handleFeedbackNoClicked(Activity context, DialogInterface dialog, int which) {
        trackRateEvent(context, "rate_dialog_negative_clicked", "rate_dialog_negative_no");
        shown(context);
    }

    private void handleFeedbackLaterClicked(Activity context, DialogInterface.OnCancelListener cancelListener, DialogInterface dialog, int which) {
        trackRateEvent(context, "rate_dialog_negative_clicked", "rate_dialog_negative_clicked");
        step = 2;

        // Unlike the second rating dialog, both buttons here use ordinary dialog click listeners,
        // so either one closes the dialog.
        new AlertDialog.Builder(context, R.style.AppTheme_M3_Dialog)
                .setTitle(R.string.dialog_rate_title)
                .setMessage(R.string.dialog_negative_rate_feedback_message)
                .setOnCancelListener(cancelListener)
                .setPositiveButton(R.string.common_yes, new RateDialogClickListener(this, context, 2))
                .setNegativeButton(R.string.common_no, new RateDialogClickListener(this, context, 3))
                .show();
    }

    /**
     * Resetting step makes a following cancel be tracked with the step 1 label.
     */
    void later(Context mContext) {
        Prefs.save(mContext, mContext.getString(R.string.pref_rate_shown), false);
        Prefs.remove(mContext, mContext.getString(R.string.pref_rate_last_shown_notification));
        step = 1;
    }

    /**
     * Opens the store page for this package, or the formatted Huawei URL when
     * FlavorUtils.isHuaweiChina() is true. If no activity handles the first URL, other flavors try
     * a second form built from market_details_uri, while the Huawei flavor retries the same URL. A
     * second failure is only logged.
     */
    public final void openGooglePlay(Activity mContext) {
        final String appPackageName = mContext.getPackageName();
        String url = FlavorUtils.isHuaweiChina()
                ? String.format(mContext.getString(R.string.market_details_url_huawei), "YOUR_APPGALLERY_APP_ID", "YOUR_APPGALLERY_APP_ID")
                : mContext.getString(R.string.market_details_url) + appPackageName;
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException anfe) {
            String oldUrl = FlavorUtils.isHuaweiChina()
                    ? String.format(mContext.getString(R.string.market_details_url_huawei), "YOUR_APPGALLERY_APP_ID", "YOUR_APPGALLERY_APP_ID")
                    : mContext.getString(R.string.market_details_uri) + appPackageName;
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(oldUrl)));
            } catch (Exception e) {
                AppLogger.e(e);
            }
        }
    }

    public final void shown(Context mContext) {
        Prefs.save(mContext, mContext.getString(R.string.pref_rate_shown), true);
    }

    public final void trackRateEvent(Context mContext, String event, String label) {
        Analytics.getInstance(mContext).trackEvent("rate_dialog", event, label);
    }

    public void show(Activity context) {
        // The label is assembled from the day and medication counts given to the constructor.
        trackRateEvent(context, "rate_dialog_shown", K_2.k("rate_dialog_shown_days_", String.valueOf(daysFromStart), "_medications_", String.valueOf(numberOfTakenMedicines)));
        // One cancel listener is created here and passed on, so both steps share it.
        RateDialogCancelListener cancelListener = new RateDialogCancelListener(this, context);
        new AlertDialog.Builder(context, R.style.AppTheme_M3_Dialog)
                .setTitle(R.string.dialog_rate_title)
                .setMessage(R.string.dialog_rate_message)
                .setOnCancelListener(cancelListener)
                .setPositiveButton(R.string.common_yes, new RateDialogFirstStepListener(this, context, cancelListener, 0))
                .setNegativeButton(R.string.common_no, new RateDialogFirstStepListener(this, context, cancelListener, 1))
                .show();
    }

}
