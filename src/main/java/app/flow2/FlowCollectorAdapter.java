/*
 * Turns a CollectorDelegate into a FlowCollector: each emitted value goes to onEmit, with the
 * continuation first and the value second.
 */
package app.flow2;

import app.channel.CollectorDelegate;
import app.coroutine.Continuation2;
import app.coroutine.intrinsics.CoroutineIntrinsics;
import app.flow.FlowCollector;
import app.support.SuspendUnit;

public final class FlowCollectorAdapter implements FlowCollector {

    public final CollectorDelegate collector;

    public FlowCollectorAdapter(CollectorDelegate collector) {
        this.collector = collector;
    }

    @Override
    public final Object emit(Object newValue, Continuation2 continuation) {
        Object result = collector.onEmit(continuation, newValue);
        // Any result other than the suspension marker is reported as SuspendUnit.INSTANCE.
        return result == CoroutineIntrinsics.COROUTINE_SUSPENDED ? result : SuspendUnit.INSTANCE;
    }

}
