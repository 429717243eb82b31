package backup;

/**
 * Automatic backup run: where it gets its context and what runs when it fails.
 */
public class AutoBackupJob {
    /** A support.ContextHolder. */
    public Object contextHolder;
    /** A Runnable run after a failed backup. */
    public Object onFailure;
}
