/*
 * A channel flow that runs its TransformFunction over an upstream flow inside a coroutine scope.
 * It can be rebuilt with other context, capacity and overflow settings while keeping the same
 * transform and upstream.
 */
package app.flow2;

import app.coroutine.Continuation2;
import app.coroutine.CoroutineContextHolder;
import app.coroutine.intrinsics.CoroutineIntrinsics;
import app.coroutines.CoroutineScopes;
import app.flow.Flow;
import app.flow.FlowCollector;
import app.function.TransformFunction;
import app.support.SuspendUnit;

public final class TransformFlow extends ChannelFlow {

    public final TransformFunction transform;

    public TransformFlow(TransformFunction transform, Flow flow, CoroutineContextHolder context, int capacity, int bufferOverflow) {
        super(capacity, bufferOverflow, context, flow);
        this.transform = transform;
    }

    @Override
    public final FusibleFlow withContext(CoroutineContextHolder context, int capacity, int bufferOverflow) {
        return new TransformFlow(transform, flow, context, capacity, bufferOverflow);
    }

    @Override
    public final Object collectFlow(FlowCollector collector, Continuation2 continuation) {
        // TransformBlock receives this flow and the downstream collector; any result other than
        // the suspension marker becomes SuspendUnit.INSTANCE.
        Object result = CoroutineScopes.coroutineScope(new TransformBlock(this, collector, null), continuation);
        return result == CoroutineIntrinsics.COROUTINE_SUSPENDED ? result : SuspendUnit.INSTANCE;
    }

}
