/*
 * Bridges a platform OutcomeReceiver to a continuation that must resume at most once. The
 * inherited AtomicBoolean starts false, and whichever of onResult or onError first wins
 * compareAndSet resumes the continuation. Errors are wrapped as a failure by CoroutineUtils, and
 * any later call is ignored.
 */
package app.util;

import android.os.OutcomeReceiver;

import coroutine.ContinuationCallback;

import continuation.Continuation2;

import result.CoroutineUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ContinuationReceiver extends AtomicBoolean implements OutcomeReceiver {
    public final Continuation2 continuation;

    public ContinuationReceiver(ContinuationCallback continuationCallback) {
        super(false);
        this.continuation = continuationCallback;
    }

    public final void onError(Throwable th) {
        if (compareAndSet(false, true)) {
            continuation.resumeWith(CoroutineUtils.createFailure(th));
        }
    }

    public final void onResult(Object obj) {
        if (compareAndSet(false, true)) {
            continuation.resumeWith(obj);
        }
    }

    public final String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + get() + ")";
    }
}
