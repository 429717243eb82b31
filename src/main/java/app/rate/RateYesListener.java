/*
 * Handles the yes button of the rating question, which AlertDialog does not dismiss on its own
 * because this listener replaces the default. The first click marks the RateDialog in progress,
 * logs it, requests the in-app review flow and stores a true rate status, leaving the dialog open.
 * ReviewFlowCallback receives the outcome through ReviewCompleteListener. Any later click while
 * inProgress is set opens the store page and dismisses the dialog.
 */
package app.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.meldaro.mrpillster.R;

import connection.RequestRunnable;
import connection.ReviewRequestTask;
import connection.ServiceConnector;
import errors.ReviewErrors;
import listener.ReviewCompleteListener;
import logging.PlayLogger;
import text.StringUtils;
import tracking.ActivityTracker;
import app.ui.CommonUtils;

import java.util.HashMap;
import java.util.Locale;

public final class RateYesListener implements View.OnClickListener {
    public final RateDialog rateDialog;
    public final Activity activity;
    public final AlertDialog dialog;

    public RateYesListener(RateDialog rateDialog, Activity activity, AlertDialog dialog) {
        this.rateDialog = rateDialog;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (rateDialog.inProgress) {
            RateDialog.openStore(rateDialog, activity);
            dialog.dismiss();
        } else {
            // Set before the request starts, so a second tap, even while the request is still
            // pending, takes the store branch instead of requesting a review again.
            rateDialog.inProgress = true;

            rateDialog.logEvent(activity, "rate_dialog_positive_clicked", "rate_dialog_positive_clicked_yes");

            {
                ActivityTracker.getInstance();
                final ReviewFlowCallback callback = new ReviewFlowCallback(0, this, activity, dialog);

                // Request the in-app review flow
                final Context applicationContext = activity.getApplicationContext();
                final Context context = applicationContext == null ? activity : applicationContext;
                final com.google.android.play.core.review.e_2 service =
                        new com.google.android.play.core.review.e_2(context);
                final com.google.android.play.core.review.c_2 reviewManager =
                        new com.google.android.play.core.review.c_2(service);
                final com.google.android.play.core.review.e_2 reviewService = reviewManager.a;
                final PlayLogger logger = com.google.android.play.core.review.e_2.c;
                logger.log("requestInAppReview (%s)", new Object[]{reviewService.b});
                // With no connector the task fails at once with a Status of code -1. Its message
                // is taken from ReviewErrors for that code and is left empty if the map has no
                // entry.
                final ServiceConnector connector = reviewService.a;
                final Task task;
                if (connector == null) {
                    if (Log.isLoggable("PlayCore", Log.ERROR)) {
                        Log.e("PlayCore", PlayLogger.format(logger.tag,
                                "Play Store app is either not installed or not the official version", new Object[0]));
                    }
                    final HashMap messages = ReviewErrors.messages;
                    final String message = String.format(Locale.getDefault(), "Review Error(%d): %s", -1,
                            !messages.containsKey(-1) ? ""
                                    : StringUtils.concat((String) messages.get(-1),
                                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                                    (String) ReviewErrors.names.get(-1), ")"));
                    task = Tasks.forException(new com.google.android.play.core.review.a_2(new Status(-1, message)));
                } else {
                    // Otherwise the request is posted to the connector's handler, and this method
                    // returns the source's task at once, before any result exists.
                    final TaskCompletionSource source = new TaskCompletionSource<>();
                    final ReviewRequestTask requestTask = new ReviewRequestTask(reviewService, source, source);
                    final RequestRunnable runnable = new RequestRunnable(connector, source, source, requestTask);
                    connector.getHandler().post(runnable);
                    task = source.getTask();
                }
                // Both branches reach this line, so the completion listener receives the immediate
                // failure as well as a real review result.
                task.addOnCompleteListener(new ReviewCompleteListener(reviewManager, activity, callback));
            }

            // Written right after the request starts, not when the flow finishes, so the status is
            // true even if the review flow later fails.
            CommonUtils.putBooleanPref(activity, activity.getString(R.string.rate_dialog_status), true);
        }
    }
}
