package app.backup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.misc.TaskCallback;

import java.util.concurrent.ExecutorService;

/**
 * Type 0 handles a Drive file query. On a non-null result it looks up the backup file; otherwise
 * it runs DriveQueryTask type 0 and hands that result to type 3. Types 1 and 3 build access or query
 * files again; after type 3 the query goes to type 2, which reports failure instead of repeating.
 */
public final class DriveCompleteListener implements OnCompleteListener {
    public final int type;
    public final DriveBackupManager manager;
    public final BackupResultListener listener;

    public DriveCompleteListener(DriveBackupManager driveBackupManager, BackupResultListener backupResultListener, int type) {
        this.type = type;
        this.manager = driveBackupManager;
        this.listener = backupResultListener;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.type) {
            case 0:
            case 2:
                DriveBackupManager driveBackupManager = this.manager;
                // A successful task with a null result is treated the same as a failure.
                if (task.isSuccessful() && task.getResult() != null) {
                    driveBackupManager.queryBackupFile().addOnCompleteListener(new TaskCallback(11, driveBackupManager, this.listener, task));
                } else if (this.type == 2) {
                    this.listener.onBackupFinished(false);
                } else {
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                    DriveQueryTask driveQueryTask = new DriveQueryTask(driveBackupManager, taskCompletionSource, 0);
                    ((ExecutorService) driveBackupManager.executor).execute(driveQueryTask);
                    taskCompletionSource.getTask().addOnCompleteListener(new DriveCompleteListener(driveBackupManager, this.listener, 3));
                }
                return;
            default:
                DriveBackupManager driveBackupManager2 = this.manager;
                if (task.isSuccessful()) {
                    if (driveBackupManager2.driveService == null) {
                        driveBackupManager2.requestSignIn(0);
                    } else {
                        driveBackupManager2.queryDriveFiles().addOnCompleteListener(new DriveCompleteListener(driveBackupManager2, this.listener, this.type == 3 ? 2 : 0));
                    }
                } else {
                    // Only this failure path reports to the listener directly. The other paths
                    // hand the listener to the next callback.
                    this.listener.onBackupFinished(false);
                }
                return;
        }
    }
}
