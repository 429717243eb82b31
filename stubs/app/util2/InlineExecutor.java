package app.util2;

import java.util.concurrent.Executor;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class InlineExecutor implements Executor {
    public static final InlineExecutor INSTANCE = new InlineExecutor();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
