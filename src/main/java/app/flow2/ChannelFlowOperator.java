/*
 * A channel flow that hands collection straight to its upstream flow and can be rebuilt with other
 * context, capacity and overflow settings.
 */
package app.flow2;

import app.coroutine.Continuation2;
import app.coroutine.CoroutineContextHolder;
import app.coroutine.intrinsics.CoroutineIntrinsics;
import app.flow.Flow;
import app.flow.FlowCollector;
import app.support.SuspendUnit;

public final class ChannelFlowOperator extends ChannelFlow {

    @Override
    public final FusibleFlow withContext(CoroutineContextHolder context, int capacity, int bufferOverflow) {
        // Reuses the same upstream flow; the constructor takes capacity and overflow before
        // context.
        return new ChannelFlowOperator(capacity, bufferOverflow, context, flow);
    }

    public ChannelFlowOperator(int capacity, int bufferOverflow, CoroutineContextHolder context, Flow flow) {
        super(capacity, bufferOverflow, context, flow);
    }

    @Override
    public final Flow getFlow() {
        return flow;
    }

    @Override
    public final Object collectFlow(FlowCollector collector, Continuation2 continuation) {
        Object collect = this.flow.collect(collector, continuation);
        // The suspension marker passes through so the caller suspends; any other result becomes
        // SuspendUnit.INSTANCE.
        return collect == CoroutineIntrinsics.COROUTINE_SUSPENDED ? collect : SuspendUnit.INSTANCE;
    }

}
