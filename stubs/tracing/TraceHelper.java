package tracing;

/**
 * Stand-in for an internal of the WorkManager library (its operation runner) that a dead branch
 * of the app's merged callback task names; nothing here runs it.
 */
public final class TraceHelper {
    public static boolean isEnabled() {
        return false;
    }

    public static String truncateLabel(String label) {
        return label;
    }
}
