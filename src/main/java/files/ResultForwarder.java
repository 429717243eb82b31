package files;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class ResultForwarder implements OnCompleteListener<Object> {
    public final Object callback;
    public final int kind;

    public ResultForwarder(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<Object> task) {
        throw new UnsupportedOperationException();
    }
}
