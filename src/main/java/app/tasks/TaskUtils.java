/*
 * race attaches one TaskCallback continuation to both tasks. The continuation holds a shared
 * completion source, an AtomicBoolean that starts false and the cancellation source. Both
 * continuations run on DIRECT_EXECUTOR, and the returned task belongs to the completion source.
 */
package app.tasks;

import app.concurrent.TaskExecutor;
import app.misc.TaskCallback;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskUtils {
    public final static TaskExecutor DIRECT_EXECUTOR = new TaskExecutor(1);

    public static Task race(Task task1, Task task2) {
        var cancellationSource = new CancellationTokenSource();
        // The completion source is bound to this token, so cancelling cancellationSource also
        // cancels the returned task if it is still pending.
        var completionSource = new TaskCompletionSource<>(cancellationSource.getToken());
        var status = new AtomicBoolean(false);

        var continuation = new TaskCallback(17, completionSource, status, cancellationSource);
        task1.continueWithTask(DIRECT_EXECUTOR, continuation);
        task2.continueWithTask(DIRECT_EXECUTOR, continuation);

        return completionSource.getTask();
    }
}
