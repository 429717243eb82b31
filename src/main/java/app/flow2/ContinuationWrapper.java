/*
 * Wraps a continuation so that it reports a chosen coroutine context, while resumption still goes
 * to the original.
 */
package app.flow2;

import app.coroutine.Continuation2;
import app.coroutine.CoroutineContextHolder;
import app.coroutine.frame.CallerFrame;

public final class ContinuationWrapper implements Continuation2, CallerFrame {

    public final Continuation2 delegate;
    public final CoroutineContextHolder context;

    public ContinuationWrapper(Continuation2 delegate, CoroutineContextHolder context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final CallerFrame getCallerFrame() {
        Continuation2 continuation = delegate;
        // Returns null when the delegate is not a CallerFrame, which ends the frame chain here.
        return continuation instanceof CallerFrame ? (CallerFrame) continuation : null;
    }

    @Override
    public final CoroutineContextHolder getContext() {
        // Callers see the supplied context, not the delegate's.
        return context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }

}
