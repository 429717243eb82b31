/*
 * Refreshes the last cloud backup details, as started by syncCloud. Mode 1 receives the
 * queryDriveFiles result and, when it is non-null, queries the backup file and chains a mode 0
 * listener. Mode 0 then runs DriveQueryTask mode 2 on the manager's executor and attaches f_2 with
 * the callback to its task. Any failed or null step calls showLastBackup with nulls, which shows
 * the read error.
 */
package app.backup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ExecutorService;

public final class CloudCompleteListener implements OnCompleteListener {
    public final int mode;
    public final DriveBackupManager backupManager;
    public final BackupCallback callback;

    public CloudCompleteListener(DriveBackupManager manager, BackupCallback callback, int i) {
        this.mode = i;
        this.backupManager = manager;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        switch (mode) {
            case 0:
                DriveBackupManager manager = this.backupManager;
                boolean successful = task.isSuccessful();
                BackupCallback backupCallback = this.callback;
                // The file id is not passed on; DriveQueryTask mode 2 runs its own query for the
                // backup file.
                if (successful && task.getResult() != null) {
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                    ((ExecutorService) manager.executor).execute(new DriveQueryTask(manager, taskCompletionSource, 2));
                    taskCompletionSource.getTask().addOnCompleteListener(new io.flutter.plugins.webviewflutter.f_2(backupCallback, 12));
                } else {
                    backupCallback.showLastBackup(null, null);
                }
                break;
            default:
                DriveBackupManager manager2 = this.backupManager;
                boolean successful2 = task.isSuccessful();
                BackupCallback backupCallback2 = this.callback;
                if (successful2 && task.getResult() != null) {
                    manager2.queryBackupFile().addOnCompleteListener(new CloudCompleteListener(manager2, backupCallback2, 0));
                } else {
                    backupCallback2.showLastBackup(null, null);
                }
                break;
        }
    }
}
