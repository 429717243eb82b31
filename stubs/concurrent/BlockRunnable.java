package concurrent;

import java.util.concurrent.atomic.AtomicBoolean;

import functions.Block;
import futures.Completer;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class BlockRunnable implements Runnable {
    public final AtomicBoolean cancelled;
    public final Completer completer;
    public final Block block;
    public final int kind;

    public BlockRunnable(AtomicBoolean cancelled, Completer completer, Block block, int kind) {
        this.cancelled = cancelled;
        this.completer = completer;
        this.block = block;
        this.kind = kind;
    }

    @Override
    public final void run() {
        throw new UnsupportedOperationException();
    }
}
