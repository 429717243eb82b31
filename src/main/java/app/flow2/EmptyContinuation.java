/*
 * A shared continuation whose context is EmptyContext.EMPTY; resumeWith ignores every result
 * passed to it.
 */
package app.flow2;

import app.coroutine.Continuation2;
import app.coroutine.CoroutineContextHolder;
import app.coroutine.EmptyContext;

public final class EmptyContinuation implements Continuation2 {

    public static final EmptyContinuation EMPTY = new EmptyContinuation();

    @Override
    public final CoroutineContextHolder getContext() {
        return EmptyContext.EMPTY;
    }

    @Override
    public final void resumeWith(Object result) {
    }

}
