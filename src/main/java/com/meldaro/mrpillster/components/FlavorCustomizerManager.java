/*
 * Supplies the hook implementations of FlavorCustomizer for this build. Most hooks do nothing,
 * onWizardFinished continues immediately, and showNativeRateDialog runs the Play in-app review
 * flow. The review path chains two asynchronous tasks: it first requests a ReviewInfo, then
 * launches the flow with it from the completion listener.
 */
package com.meldaro.mrpillster.components;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.utils.AppLogger;

import java.util.List;

public class FlavorCustomizerManager extends FlavorCustomizer {

    public void doOnSchedule(Context context) {

    }

    public void doOnUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

    }

    public void justDoIt(Context context) {

    }

    public void onScheduledEventAlarm(Context context, String eventId, String title) {

    }

    public void onScheduledEventAlarmHandled(Context context, List updates) {

    }

    public void doOnMainActivityCreate(MainActivity activity) {

    }

    public void doBeforeOnResume(Activity activity) {

    }

    public void doAfterOnResume(Activity activity) {

    }

    public void doShowDialog(Activity activity) {

    }

    public void onWizardFinished(Activity activity, Runnable onFinished) {
        // Runs the continuation synchronously, so the caller proceeds at once.
        onFinished.run();
    }

    public void showNativeRateDialog(Activity activity, Runnable onFinished) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> onReviewRequestComplete(manager, activity, onFinished, task));
    }

    /**
     * If the ReviewInfo request fails, the caller's continuation runs. On success the flow is
     * launched, and its completion only logs without running the continuation.
     */
    private static void onReviewRequestComplete(ReviewManager manager, Activity activity, Runnable onComplete, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(flowTask -> logReviewReturned(flowTask));
        } else {
            onComplete.run();
        }
    }

    private static void logReviewReturned(Task<Void> task) {
        AppLogger.e("Review returned...");
    }

}
