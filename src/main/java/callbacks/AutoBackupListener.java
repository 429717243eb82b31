package callbacks;

/**
 * Told the result of an automatic backup.
 */
public interface AutoBackupListener {
    void onAutoBackupResult(boolean success);
}
