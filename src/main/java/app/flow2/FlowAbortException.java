/*
 * Cancellation thrown to stop a flow early, carrying the collector that needs no more elements.
 */
package app.flow2;

import app.flow.FlowCollector;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {

    /**
     * Marked transient, so the collector is left out if the exception is serialized.
     */
    public final transient FlowCollector flow;

    public FlowAbortException(FlowCollector flow) {
        super("Flow was aborted, no more elements needed");
        this.flow = flow;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // No stack is captured; the trace is always empty.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

}
