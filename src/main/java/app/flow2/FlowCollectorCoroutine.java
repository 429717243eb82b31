/*
 * Coroutine used for flow collection; it counts FlowCancellationException as cancellation and
 * leaves every other throwable to isCancelledByParent.
 */
package app.flow2;

import app.coroutine.Continuation2;
import app.coroutine.CoroutineContextHolder;
import app.scope.AbstractCoroutine;

public final class FlowCollectorCoroutine extends AbstractCoroutine {

    public FlowCollectorCoroutine(Continuation2 continuation, CoroutineContextHolder coroutineContext) {
        super(continuation, coroutineContext);
    }

    @Override
    public final boolean isCancellationException(Throwable exception) {
        if (exception instanceof FlowCancellationException) {
            return true;
        }
        return isCancelledByParent(exception);
    }

}
