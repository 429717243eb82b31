package app.util2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class CompletionCallback implements Runnable {
    public CompletionCallback(AtomicBoolean flag, int kind) {
    }

    @Override
    public void run() {
    }
}
