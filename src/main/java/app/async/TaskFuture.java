/*
 * FutureTask that, once complete, sends the outcome of its BackgroundTask's callable to the main
 * thread, unless the task has been flagged cancelled.
 */
package app.async;

import app.task.TaskCallable;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class TaskFuture extends FutureTask {

    public final BackgroundTask task;

    public TaskFuture(BackgroundTask task, TaskCallable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    public final void done() {
        BackgroundTask task = this.task;

        try {
            // done runs only after completion, so get returns at once instead of blocking.
            Object result = get();

            if (!task.cancelled.get()) {
                task.postResult(result);
            }
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            // Failures inside the callable are rethrown unchecked with their original cause, on
            // the thread that completed the future.
            throw new RuntimeException(
                    "An error occurred while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            // A cancelled future still posts a null result unless the task's own cancelled flag is
            // set.
            if (!task.cancelled.get()) {
                task.postResult(null);
            }
        } catch (Throwable t) {
            throw new RuntimeException(
                    "An error occurred while executing doInBackground()", t);
        }
    }
}
