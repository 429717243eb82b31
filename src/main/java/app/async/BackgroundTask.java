/*
 * Runs work through a FutureTask and delivers its result on the main thread. The TaskFuture
 * reports completion back here, postResult queues a ResultRunnable on a lazily created main-looper
 * Handler, and run hands the pending task to the worker.
 */
package app.async;

import app.concurrent.ResultRunnable;
import app.task.TaskCallable;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTask implements Runnable {

    public static Handler mainHandler;
    public final TaskFuture future;
    public final TaskLoader worker;
    public final AtomicBoolean started, cancelled;
    public boolean scheduled;
    public volatile int state;

    public BackgroundTask(TaskLoader w) {
        worker = w;
        state = 1;

        started = new AtomicBoolean();
        cancelled = new AtomicBoolean();

        TaskCallable callable = new TaskCallable(this, 3);
        future = new TaskFuture(this, callable);
    }

    public final void postResult(Object result) {
        Handler handler;

        // The handler is shared by every task and created at most once, under the class lock.
        synchronized (BackgroundTask.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }

        handler.post(new ResultRunnable(this, result, false, 16));
    }

    @Override
    public final void run() {
        // The flag is reset first, so it already reads false while executePendingTask runs.
        scheduled = false;
        worker.executePendingTask();
    }
}
