/*
 * Holds the state of a multi-step app-rating prompt and starts it. showDialog logs an analytics
 * event labelled with days and medicationCount, then shows the first yes/no question, whose
 * buttons go to RateChoiceListener and whose cancel goes to RateCancelListener. Those listeners
 * and the follow-up ones update step and the stored rate status, calling logEvent and openStore as
 * shared helpers.
 */
package app.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.R;

import app.util2.WorkerUtils;

public final class RateDialog {
    /**
     * Set by RateYesListener when it starts the in-app review request; a later yes click on the
     * same instance opens the store page instead.
     */
    public boolean inProgress;
    /**
     * Dialog's step: 1 for the first dialog, 2 after a choice was made.
     */
    public int step;
    /**
     * days and medicationCount are read here only to build the label of the shown event.
     */
    public int days;
    public long medicationCount;

    /**
     * Tries the market_link prefix first and falls back to the store_link prefix only when no
     * activity can handle the first URI; if the fallback also fails, the exception is swallowed
     * and the caller gets no signal.
     */
    public static void openStore(RateDialog rateDialog, Activity context) {
        final String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.market_link) + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(context.getString(R.string.store_link) + packageName)));
            } catch (Exception e1) {
            }
        }
    }

    public static void logEvent(Context context, String contentType, String contentId) {
        // Every event goes under the name rate_dialog, with the content type and id telling the
        // steps and choices apart.
        t_2.getAnalytics(context).logEvent(
                "rate_dialog",
                contentType,
                contentId
        );
    }

    public final void showDialog(Activity context) {
        logEvent(
                context,
                "rate_dialog_shown",
                WorkerUtils.concatFour("rate_dialog_shown_days_", String.valueOf(days),
                        "_medications_", String.valueOf(medicationCount))
        );

        final RateCancelListener cancelListener = new RateCancelListener(this, context);

        new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(R.string.dlg_rate_title)
                .setMessage(R.string.dlg_rate_msg)
                .setOnCancelListener(cancelListener)
                .setPositiveButton(R.string.yes, new RateChoiceListener(this, context, cancelListener, 0))
                .setNegativeButton(R.string.no, new RateChoiceListener(this, context, cancelListener, 1))
                .show();
    }
}
