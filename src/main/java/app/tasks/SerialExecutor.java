/*
 * Wraps an ExecutorService in two ways. execute hands runnables straight to it, while enqueue
 * chains a continuation built from the runnable onto the last queued task. Each enqueued
 * continuation starts only after the previous tail completes. tail begins as an already-completed
 * task and is read and replaced under lock.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import io.flutter.plugins.webviewflutter.f_2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {
    public final ExecutorService executor;

    public final Object lock;
    public Task tail;

    public SerialExecutor(ExecutorService executor) {
        this.lock = new Object();
        this.tail = Tasks.forResult(null);
        this.executor = executor;
    }

    @Override
    public final void execute(Runnable runnable) {
        // This bypasses the tail chain, so its work has no ordering against enqueued work.
        this.executor.execute(runnable);
    }

    public final Task enqueue(Runnable runnable) {
        // Reading and replacing tail together under the lock keeps concurrent callers from
        // chaining onto the same tail.
        synchronized (this.lock) {
            Task next = this.tail.continueWithTask(this.executor, new f_2(runnable, 28));
            this.tail = next;
            return next;
        }
    }
}
