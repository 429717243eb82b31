/*
 * Outcomes that RestoreBackupTask passes to the manager's onRestoreResult.
 */
package app.backup;

public enum RestoreResult {
    OK,
    INVALID_DB,
    FAILED
}
