/*
 * A shared collector that drops every emitted value and returns SuspendUnit.INSTANCE at once, so
 * it never suspends.
 */
package app.flow2;

import app.coroutine.Continuation2;
import app.flow.FlowCollector;
import app.support.SuspendUnit;

public final class EmptyCollector implements FlowCollector {

    public static final EmptyCollector EMPTY = new EmptyCollector();

    @Override
    public final Object emit(Object value, Continuation2 continuation) {
        return SuspendUnit.INSTANCE;
    }

}
