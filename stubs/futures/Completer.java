package futures;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class Completer {
    public ListenableFuture<?> future;
}
