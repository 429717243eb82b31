/*
 * Continues the cloud restore chain each time a Drive task finishes. Mode 1, used by
 * restoreFromCloud, gets the queryDriveFiles result. When that result is non-null, it queries the
 * backup file and chains a mode 0 listener. Mode 0 gets the backup file id and hands it to a
 * CallbackTask on the manager's executor, together with a temp file in the cache dir and the local
 * database file. A TaskCallback then delivers the outcome to the BackupCallback. A failed or null
 * result at either step shows a read error on the fragment.
 */
package app.backup;

import app.util2.BackupBase;
import app.util2.WorkerUtils;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.meldaro.mrpillster.R;

import java.io.File;
import java.util.concurrent.ExecutorService;

import app.dispatch2.CallbackTask;
import app.misc.TaskCallback;
import snackbar.SnackbarUtils;

public final class BackupCompleteListener implements OnCompleteListener {
    /**
     * 0 handles the backup file id; any other value handles the earlier queryDriveFiles result.
     */
    public final int mode;
    public final DriveBackupManager backupManager;
    public final BackupCallback callback;

    public BackupCompleteListener(DriveBackupManager manager, BackupCallback callback, int i) {
        this.mode = i;
        this.backupManager = manager;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        BackupCallback callback = this.callback;
        switch (this.mode) {
            case 0:
                DriveBackupManager manager = this.backupManager;
                // A successful task whose result is null is treated like a failure.
                if (task.isSuccessful() && task.getResult() != null) {
                    File dbFile = new File(BackupBase.resolvePath((Context) manager.context, "pillster.db"));
                    Context context = (Context) manager.context;
                    File tempFile = new File(
                            WorkerUtils.appendTwo(new StringBuilder().append(context.getCacheDir()),
                                    File.separator, "temp.backup"));
                    String fileId = (String) task.getResult();
                    // This source goes to the CallbackTask, and the TaskCallback listens on its
                    // task with the same temp file, so both sides work on one download target.
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                    ((ExecutorService) manager.executor).execute(
                            new CallbackTask(manager, tempFile, fileId, taskCompletionSource, dbFile, 10));
                    taskCompletionSource.getTask().addOnCompleteListener(
                            new TaskCallback(10, manager, callback, tempFile));
                } else {
                    BackupFragment fragment = manager.fragment;
                    // The error needs an attached fragment. If the fragment is missing or
                    // detached, nothing is shown and loading is not ended here.
                    if (fragment != null && fragment.isAdded()) {
                        SnackbarUtils.make(fragment.getView(),
                                fragment.getView().getResources().getText(R.string.error_could_not_read_backup), 0).show();
                    }
                }
                break;
            default:
                DriveBackupManager manager2 = this.backupManager;
                if (task.isSuccessful() && task.getResult() != null) {
                    // Re-entering in mode 0 makes the file id lookup the second step of the chain.
                    manager2.queryBackupFile().addOnCompleteListener(
                            new BackupCompleteListener(manager2, callback, 0));
                } else {
                    BackupFragment fragment = manager2.fragment;
                    if (fragment != null && fragment.isAdded()) {
                        SnackbarUtils.make(fragment.getView(),
                                fragment.getView().getResources().getText(R.string.error_could_not_read_backup), 0).show();
                    }
                }
                break;
        }
    }
}
