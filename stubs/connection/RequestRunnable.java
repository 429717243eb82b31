package connection;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for a Play in-app review request posted to the store connection: it runs the request
 * task, and fails the source if the task throws.
 */
public final class RequestRunnable implements Runnable {
    public final ServiceConnector connector;
    public final TaskCompletionSource source;
    public final TaskCompletionSource failureSource;
    public final Runnable requestTask;

    public RequestRunnable(ServiceConnector connector, TaskCompletionSource source, TaskCompletionSource failureSource,
            Runnable requestTask) {
        this.connector = connector;
        this.source = source;
        this.failureSource = failureSource;
        this.requestTask = requestTask;
    }

    @Override
    public void run() {
        try {
            requestTask.run();
        } catch (RuntimeException e) {
            failureSource.trySetException(e);
        }
    }
}
