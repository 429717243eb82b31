/*
 * Resumable state for MapProcessor.process: the fields keep its working values between calls.
 * invokeSuspend stores the incoming result and calls process again with this object.
 */
package flow.continuation;

import java.util.Iterator;
import java.util.Map;

public final class SuspendContinuation extends K8.c_2 {
    public Map pendingMap;
    public final MapProcessor owner;
    public Object lastValue;
    public l9.a_2 flowCollector;
    public Map map;
    public ProcessorState stateHolder;
    public Iterator iterator;

    public SuspendContinuation(MapProcessor owner, I8.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    public Object resultValue;

    public int labelState;

    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        // Setting bit 31 makes labelState negative before process reads it.
        this.labelState |= 0x80000000;
        return this.owner.process(this);
    }

}
