package app.backup;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.ArrayList;

/**
 * Runs one Drive call off the main thread and always completes taskSource with a result, never an
 * exception. Mode 0 creates the WABackups folder; 1 finds the backup file id; 2 reads its details;
 * any other value finds the folder id.
 */
public final class DriveQueryTask implements Runnable {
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
                TaskCompletionSource source = this.taskSource;
                DriveBackupManager manager = this.backupManager;
                try {
                    File appFolder = new File();
                    appFolder.setName("WABackups");
                    appFolder.setMimeType("application/vnd.google-apps.folder");
                    // Each call creates another folder, since Drive allows duplicate names. The
                    // result is null on success and on failure alike.
                    manager.driveService.files().create(appFolder).execute();
                    source.setResult(null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // An auth error that needs user action signs the manager out. Every exception
                    // still completes the task normally.
                    if (exception instanceof UserRecoverableAuthIOException) {
                        manager.signOut();
                    }
                    source.setResult(null);
                }
                break;
            case 1:
                TaskCompletionSource source2 = this.taskSource;
                DriveBackupManager manager2 = this.backupManager;
                try {
                    FileList fileList = manager2.driveService.files().list()
                            .setQ("name = 'mr_pillster.backup' and mimeType = 'application/zip' and trashed != true")
                            .setSpaces("drive").setFields("files(id, name, createdTime)").execute();
                    if (!fileList.getFiles().isEmpty()) {
                        source2.setResult(fileList.getFiles().get(0).getId());
                    } else {
                        source2.setResult(null);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (exception instanceof UserRecoverableAuthIOException) {
                        manager2.signOut();
                    }
                    source2.setResult(null);
                }
                break;
            case 2:
                TaskCompletionSource source3 = this.taskSource;
                DriveBackupManager manager3 = this.backupManager;
                try {
                    ArrayList list = new ArrayList(2);
                    FileList fileList2 = manager3.driveService.files().list()
                            .setQ("name = 'mr_pillster.backup' and mimeType = 'application/zip' and trashed != true")
                            .setSpaces("drive").setFields("files(id, name, appProperties)").execute();
                    if (!fileList2.getFiles().isEmpty()) {
                        File file = fileList2.getFiles().get(0);
                        // The list holds the backup_date app property and then the display path.
                        // It stays empty when no file matches.
                        list.add(file.getAppProperties().get("backup_date"));
                        // The path is built from fixed names, not from the file's actual parent
                        // folder.
                        list.add("/drive/WABackups/" + file.getName());
                    }
                    source3.setResult(list);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (exception instanceof UserRecoverableAuthIOException) {
                        manager3.signOut();
                    }
                    // Errors yield an empty list rather than null, so the listener always receives
                    // a list in this mode.
                    source3.setResult(new ArrayList(2));
                }
                break;
            default:
                TaskCompletionSource source4 = this.taskSource;
                DriveBackupManager manager4 = this.backupManager;
                try {
                    FileList fileList3 = manager4.driveService.files().list()
                            .setQ("name = 'WABackups' and mimeType = 'application/vnd.google-apps.folder' and trashed != true")
                            .setSpaces("drive").setFields("files(id, name)").execute();
                    if (!fileList3.getFiles().isEmpty()) {
                        source4.setResult(fileList3.getFiles().get(0).getId());
                    } else {
                        source4.setResult(null);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (exception instanceof UserRecoverableAuthIOException) {
                        manager4.signOut();
                    }
                    source4.setResult(null);
                }
                break;
        }
    }
}
