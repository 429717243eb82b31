package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import connection.RequestRunnable;
import connection.ReviewRequestTask;

/**
 * Stand-in for the Play in-app review manager as the app's rating code builds it, on a review
 * service. A request gives a review token; the flow completes without showing anything.
 */
public final class c_2 implements ReviewManager {
    /** The review service. */
    public final e_2 a;

    public c_2(e_2 service) {
        this.a = service;
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
        a.a.getHandler().post(new RequestRunnable(a.a, source, source, new ReviewRequestTask(a, source, source)));
        return source.getTask();
    }

    /** Launches the review flow: nothing is shown and the flow completes at once. */
    public Task<Void> a(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return a(activity, reviewInfo);
    }
}
