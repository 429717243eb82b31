/*
 * A suspend-lambda step built from a continuation alone. On resume, it passes the value through
 * CoroutineUtils.throwOnFailure and returns it unchanged.
 */
package app.coroutine;

import app.continuation.SuspendLambdaBase;
import app.result.CoroutineUtils;

public final class SuspendResultContinuation extends SuspendLambdaBase {


    public SuspendResultContinuation(I8.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        CoroutineUtils.throwOnFailure(p1);
        return p1;
    }
}
