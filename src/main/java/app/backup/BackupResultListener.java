package app.backup;

/**
 * Told whether an upload of the database to Drive finished.
 */
public interface BackupResultListener {
    void onBackupFinished(boolean success);
}
