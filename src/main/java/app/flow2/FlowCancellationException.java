/*
 * Cancellation with a message and an always-empty stack trace;
 * FlowCollectorCoroutine.isCancellationException returns true for it.
 */
package app.flow2;

import java.util.concurrent.CancellationException;

public final class FlowCancellationException extends CancellationException {

    public FlowCancellationException(String message) {
        super(message);
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

}
