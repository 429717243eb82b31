/*
 * Wraps a coroutine context together with a Throwable cause, answering fold, get, minusKey and
 * plus exactly as the wrapped context does.
 */
package app.flow2;

import app.coroutine.CoroutineContextElement;
import app.coroutine.CoroutineContextHolder;
import app.coroutine.CoroutineContextKey;
import app.function.KotlinFunction2;

public final class CancelledContext implements CoroutineContextHolder {

    public final Throwable cause;
    public final CoroutineContextHolder context;

    public CancelledContext(CoroutineContextHolder delegate, Throwable cause) {
        this.cause = cause;
        this.context = delegate;
    }

    @Override
    public final Object fold(Object initial, KotlinFunction2 operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        return this.context.get(key);
    }

    @Override
    public final CoroutineContextHolder minusKey(CoroutineContextKey key) {
        return this.context.minusKey(key);
    }

    @Override
    public final CoroutineContextHolder plus(CoroutineContextHolder context) {
        // Returns the wrapped context's own result, so neither the wrapper nor its cause is
        // carried into it; minusKey behaves the same way.
        return this.context.plus(context);
    }

}
