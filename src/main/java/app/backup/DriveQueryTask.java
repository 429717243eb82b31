/*
 * Runs one blocking Drive API call and completes the given TaskCompletionSource with its result,
 * never with an exception. Mode 0 creates a folder, mode 1 looks up the backup file id, mode 2
 * reads the backup's stored date and a display path, and any other mode looks up the folder id. On
 * any failure it prints the stack trace and signs the manager out if the error is a
 * UserRecoverableAuthIOException. It then completes with the mode's empty value, so listeners see
 * a null or empty result rather than a failed task.
 */
package app.backup;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.ArrayList;

public final class DriveQueryTask implements Runnable {
    /**
     * Fixes the result type. Mode 0 always gives null. Mode 1 and any other value give a String id
     * or null. Mode 2 gives a List.
     */
    public final int mode;
    public final DriveBackupManager backupManager;
    public final TaskCompletionSource taskSource;

    public DriveQueryTask(DriveBackupManager manager, TaskCompletionSource source, int i) {
        this.mode = i;
        this.backupManager = manager;
        this.taskSource = source;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    File appFolder = new File();
                    appFolder.setName("WABackups");
                    appFolder.setMimeType("application/vnd.google-apps.folder");
                    backupManager.driveService.files().create(appFolder).execute();
                    // The created file is not returned, so the result is null on success as well
                    // as on failure.
                    taskSource.setResult(null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Only a UserRecoverableAuthIOException signs the manager out; other errors
                    // leave the sign-in in place.
                    if (exception instanceof UserRecoverableAuthIOException) {
                        backupManager.signOut();
                    }
                    taskSource.setResult(null);
                }
                break;
            case 1:
                try {
                    FileList fileList = backupManager.driveService.files().list()
                            .setQ("name = 'mr_pillster.backup' and mimeType = 'application/zip' and trashed != true")
                            .setSpaces("drive").setFields("files(id, name, createdTime)").execute();
                    if (!fileList.getFiles().isEmpty()) {
                        // With several matches, the first returned file wins, and the query sets
                        // no order.
                        taskSource.setResult(fileList.getFiles().get(0).getId());
                    } else {
                        taskSource.setResult(null);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (exception instanceof UserRecoverableAuthIOException) {
                        backupManager.signOut();
                    }
                    taskSource.setResult(null);
                }
                break;
            case 2:
                try {
                    // The capacity matches the two entries added: index 0 holds the backup date
                    // and index 1 the display path.
                    ArrayList list = new ArrayList(2);
                    FileList fileList2 = backupManager.driveService.files().list()
                            .setQ("name = 'mr_pillster.backup' and mimeType = 'application/zip' and trashed != true")
                            .setSpaces("drive").setFields("files(id, name, appProperties)").execute();
                    if (!fileList2.getFiles().isEmpty()) {
                        File file = fileList2.getFiles().get(0);
                        list.add(file.getAppProperties().get("backup_date"));
                        // For example, the name mr_pillster.backup gives
                        // /drive/WABackups/mr_pillster.backup.
                        list.add("/drive/WABackups/" + file.getName());
                    }
                    taskSource.setResult(list);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (exception instanceof UserRecoverableAuthIOException) {
                        backupManager.signOut();
                    }
                    // An empty list, not null, so a consumer sees the same type on success and on
                    // failure.
                    taskSource.setResult(new ArrayList(2));
                }
                break;
            default:
                try {
                    // Looks up a folder with the same name and type that mode 0 creates, skipping
                    // trashed ones.
                    FileList fileList3 = backupManager.driveService.files().list()
                            .setQ("name = 'WABackups' and mimeType = 'application/vnd.google-apps.folder' and trashed != true")
                            .setSpaces("drive").setFields("files(id, name)").execute();
                    if (!fileList3.getFiles().isEmpty()) {
                        taskSource.setResult(fileList3.getFiles().get(0).getId());
                    } else {
                        taskSource.setResult(null);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (exception instanceof UserRecoverableAuthIOException) {
                        backupManager.signOut();
                    }
                    taskSource.setResult(null);
                }
                break;
        }
    }
}
