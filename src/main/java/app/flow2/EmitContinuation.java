/*
 * Suspension frame for FlowEmitter.emit, holding the label, pending value, emitter and resume
 * result between calls.
 */
package app.flow2;

import app.coroutine.Continuation2;
import app.coroutine.frame.SuspendLambdaWithContext;

public final class EmitContinuation extends SuspendLambdaWithContext {

    public int label;
    public Object value;
    public FlowEmitter emitter;
    public Object result;
    public final FlowEmitter owner;

    public EmitContinuation(FlowEmitter flowEmitter, Continuation2 completion) {
        super(completion);
        this.owner = flowEmitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the top bit of label and keeps the lower bits, so label 1 becomes 0x80000001;
        // emit is then re-entered with this frame and a null value.
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }

}
