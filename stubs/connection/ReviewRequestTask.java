package connection;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.e_2;

/**
 * Stand-in for the Play in-app review request: the store answers at once with a review token.
 */
public final class ReviewRequestTask implements Runnable {
    public final e_2 service;
    public final TaskCompletionSource source;
    public final TaskCompletionSource resultSource;

    public ReviewRequestTask(e_2 service, TaskCompletionSource source, TaskCompletionSource resultSource) {
        this.service = service;
        this.source = source;
        this.resultSource = resultSource;
    }

    @Override
    public void run() {
        e_2.c.log("requestInAppReview (%s)", new Object[]{service.b});
        resultSource.trySetResult(ReviewInfo.create());
    }
}
