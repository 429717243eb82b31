/*
 * Reduces a finished Task to one boolean for a BackupResultListener: true when the task succeeded,
 * false otherwise. The result value is never read, so a successful task with a null result still
 * counts as success.
 */
package app.backup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class BackupResultReporter implements OnCompleteListener {
    /**
     * The mode picks a branch, and both branches report in the same way.
     */
    public final int mode;
    public final BackupResultListener listener;

    public BackupResultReporter(BackupResultListener listener, int i) {
        this.mode = i;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task task) {
        switch (mode) {
            case 0:
                if (task.isSuccessful()) {
                    listener.onBackupFinished(true);
                } else {
                    listener.onBackupFinished(false);
                }
                break;
            default:
                if (task.isSuccessful()) {
                    listener.onBackupFinished(true);
                } else {
                    listener.onBackupFinished(false);
                }
                break;
        }
    }
}
