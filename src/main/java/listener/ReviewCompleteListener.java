package listener;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.c_2;

/**
 * Receives the review request: with review info the review flow is launched and its end goes to
 * the callback; a failed request goes to the callback at once.
 */
public final class ReviewCompleteListener implements OnCompleteListener {
    public final c_2 reviewManager;
    public final Activity activity;
    public final OnCompleteListener callback;

    public ReviewCompleteListener(c_2 reviewManager, Activity activity, OnCompleteListener callback) {
        this.reviewManager = reviewManager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult()).addOnCompleteListener(callback);
        } else {
            callback.onComplete(task);
        }
    }
}
