/*
 * Suspension frame for FlowSink.emit; it stores the resume result and label, then re-enters emit
 * with itself.
 */
package app.flow2;

import app.coroutine.Continuation2;
import app.coroutine.frame.SuspendLambdaWithContext;

public final class EmitContinuation2 extends SuspendLambdaWithContext {

    public int label;
    public Object result;
    public final FlowSink owner;

    public EmitContinuation2(FlowSink channelFlowCollector, Continuation2 completion) {
        super(completion);
        this.owner = channelFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE sets only the sign bit, so label 2 becomes 0x80000002 and the
        // low bits are kept.
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }

}
