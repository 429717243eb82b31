package logging;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class Logging {
    private Logging() {
    }

    public static void logArg(int value, String tag, String message) {
    }
}
