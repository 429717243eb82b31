package concurrent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use. Kind 0 raises the flag.
 */
public final class CancelFlagRunnable implements Runnable {
    public final AtomicBoolean flag;
    public final int kind;

    public CancelFlagRunnable(AtomicBoolean flag, int kind) {
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        flag.set(true);
    }
}
