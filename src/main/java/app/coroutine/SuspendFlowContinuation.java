/*
 * A suspend-lambda step built from a continuation and a context holder. On resume, it passes the
 * incoming value to CoroutineUtils.throwOnFailure and then returns that same value unchanged.
 */
package app.coroutine;

import app.continuation.SuspendLambdaWithContext;
import app.coroutines.CoroutineContextHolder;
import app.result.CoroutineUtils;

public final class SuspendFlowContinuation extends SuspendLambdaWithContext {


    public SuspendFlowContinuation(I8.d_2 continuation, CoroutineContextHolder coroutineContextHolder) {
        super(continuation, coroutineContextHolder);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        CoroutineUtils.throwOnFailure(p1);
        return p1;
    }
}
