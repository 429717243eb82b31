/*
 * Backup callback that ignores the result, for callers needing no reaction.
 */
package com.meldaro.mrpillster.backup;

public class EmptyCallback implements CloudBackupCallback {
    @Override
    public void cloudBackupFinished(boolean success) {
    }
}
