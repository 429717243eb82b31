package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to a file in the given folder, then hands the
 * exception on to the handler that was in place before. The folder lies in the process's temporary
 * directory, which on Android is the app's cache directory.
 */
public final class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final String localPath;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CustomizedExceptionHandler(String localPath) {
        this.localPath = localPath;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        File folder = new File(System.getProperty("java.io.tmpdir"), localPath);
        folder.mkdirs();
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(folder, System.currentTimeMillis() + ".stacktrace")))) {
            throwable.printStackTrace(writer);
        } catch (Exception ignored) {
            // the trace is lost, the default handler still runs
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
