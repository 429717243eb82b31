/*
 * Keeps a handler and a Runnable, and dispose passes that same Runnable instance to
 * removeCallbacks on the handler's c field.
 */
package util.async;

import c9.P_2;
import util.async.d_2;

public final class HandlerDisposable implements P_2 {

    public final d_2 handler;
    public final Runnable task;

    public HandlerDisposable(d_2 handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void dispose() {
        handler.c.removeCallbacks(task);
    }
}
