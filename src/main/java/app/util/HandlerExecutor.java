/*
 * Runs tasks by posting them to an Android Handler, and every kind takes the same path.
 * runnable.getClass() forces a NullPointerException on a null task. A false return from post,
 * which Handler gives when its looper is quitting, becomes a RejectedExecutionException.
 */
package app.util;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final int kind;
    public final Handler handler;

    public HandlerExecutor(int i, Handler handler) {
        this.kind = i;
        switch (i) {
            case 1:
                // Kind 1 fails fast here on a null handler, while other kinds store it unchecked
                // and fail only at execute.
                handler.getClass();
                this.handler = handler;
                break;
            default:
                this.handler = handler;
                break;
        }
    }

    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                runnable.getClass();
                Handler handler = this.handler;
                if (handler.post(runnable)) {
                    return;
                }
                throw new RejectedExecutionException(handler + " is shutting down");
            default:
                runnable.getClass();
                Handler handler2 = this.handler;
                if (handler2.post(runnable)) {
                    return;
                }
                throw new RejectedExecutionException(handler2 + " is shutting down");
        }
    }
}
