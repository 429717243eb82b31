package app.util2;

import app.futures.FutureCompleter;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.functions.Function0;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class ExecuteRunnable implements Runnable {
    public ExecuteRunnable(AtomicBoolean cancelled, FutureCompleter completer, Function0 block, int kind) {
    }

    @Override
    public void run() {
    }
}
