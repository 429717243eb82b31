package androidx.lifecycle;

/**
 * Stand-in for an internal of the WorkManager library (its operation runner) that a dead branch
 * of the app's merged callback task names; nothing here runs it.
 */
public class F_2 {
    public void i(Object value) {
    }
}
