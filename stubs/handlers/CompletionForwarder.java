package handlers;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class CompletionForwarder implements Runnable {
    public final int kind;
    public final Object completer;
    public final Object source;

    public CompletionForwarder(int kind, Object completer, Object source) {
        this.kind = kind;
        this.completer = completer;
        this.source = source;
    }

    @Override
    public void run() {
    }
}
