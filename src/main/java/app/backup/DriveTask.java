/*
 * Performs the Drive write behind a backup on the manager's executor. It reads driveService and
 * context from the manager at run time, so buildDriveService must have set the client before the
 * job is queued; a null client ends in a NullPointerException that the catch turns into a failed
 * task. The caller supplies a fresh TaskCompletionSource and waits on its task, and each branch
 * settles it once, with null or with the caught exception.
 */
package app.backup;

import app.util2.BackupBase;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

/**
 * Runs one Drive call on the backup executor, chosen by type: 0 replaces the content of the file
 * driveFileId, 1 deletes that file, and any other value creates a new backup inside the folder
 * driveFileId. The completion source gets a null result on success and fails with the exception
 * on failure.
 */
public final class DriveTask implements Runnable {
    public final int type;
    public final DriveBackupManager manager;
    public final String driveFileId;
    public final TaskCompletionSource taskCompletionSource;

    public DriveTask(DriveBackupManager driveBackupManager, String driveFileId, TaskCompletionSource taskCompletionSource, int type) {
        this.type = type;
        this.manager = driveBackupManager;
        this.driveFileId = driveFileId;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                try {
                    // The same local database file is the upload body in this branch and in the
                    // create branch.
                    File file = new File(BackupBase.resolvePath((Context) manager.context, "pillster.db"));
                    FileContent fileContent = new FileContent("application/zip", file);
                    // Only appProperties is set, so the update changes the content and the
                    // backup_date property and leaves the name and parent folder alone.
                    com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
                    // The stamp is local time in a 19-character pattern down to seconds, built
                    // fresh on each run.
                    metadata.setAppProperties(Collections.singletonMap("backup_date",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime())));
                    // execute blocks this worker thread until Drive answers, which is why the job
                    // runs on the executor.
                    manager.driveService.files().update(driveFileId, metadata, fileContent).execute();
                    taskCompletionSource.setResult(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An auth error that needs user action signs the client out. Every error
                    // fails the completion source.
                    if (e instanceof UserRecoverableAuthIOException) {
                        manager.signOut();
                    }
                    taskCompletionSource.setException(e);
                }
                return;
            case 1:
                try {
                    // Errors are handled as in the update branch.
                    manager.driveService.files().delete(driveFileId).execute();
                    taskCompletionSource.setResult(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof UserRecoverableAuthIOException) {
                        manager.signOut();
                    }
                    taskCompletionSource.setException(e);
                }
                return;
            default:
                try {
                    com.google.api.services.drive.model.File metadata2 = new com.google.api.services.drive.model.File();
                    // The name is fixed, and Drive allows several files with one name, so this
                    // branch adds a new file each time it runs rather than replacing one.
                    metadata2.setName("mr_pillster.backup");
                    metadata2.setMimeType("application/zip");
                    // Here driveFileId is read as the parent folder, not as a file to change.
                    metadata2.setParents(Collections.singletonList(driveFileId));
                    metadata2.setAppProperties(Collections.singletonMap("backup_date",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime())));
                    File databaseFile = new File(BackupBase.resolvePath((Context) manager.context, "pillster.db"));
                    FileContent fileContent2 = new FileContent("application/zip", databaseFile);
                    manager.driveService.files().create(metadata2, fileContent2).execute();
                    taskCompletionSource.setResult(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof UserRecoverableAuthIOException) {
                        manager.signOut();
                    }
                    taskCompletionSource.setException(e);
                }
                return;
        }
    }
}
