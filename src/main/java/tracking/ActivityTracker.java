package tracking;

/**
 * The app-wide tracker that screens and receivers reach through getInstance().
 */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }
}
