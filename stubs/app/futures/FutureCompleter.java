package app.futures;

import java.util.concurrent.Executor;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class FutureCompleter {
    public Cancellation cancellationFuture;

    public interface Cancellation {
        void addListener(Runnable listener, Executor executor);
    }
}
