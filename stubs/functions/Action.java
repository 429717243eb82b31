package functions;

/**
 * Stand-in for an internal of the WorkManager library (its operation runner) that a dead branch
 * of the app's merged callback task names; nothing here runs it.
 */
public interface Action {
    void invoke();
}
