package files;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class StringTaskRunnable implements Runnable {
    public final Object manager;
    public final String value;
    public final TaskCompletionSource<Object> source;
    public final int kind;

    public StringTaskRunnable(Object manager, String value, TaskCompletionSource<Object> source, int kind) {
        this.manager = manager;
        this.value = value;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final void run() {
        throw new UnsupportedOperationException();
    }
}
