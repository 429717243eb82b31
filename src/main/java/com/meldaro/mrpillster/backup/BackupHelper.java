/*
 * Backs up, restores, inspects and deletes the app's database file on Google Drive inside a
 * WABackups folder, after Google Sign-In. The backup, restore, info and delete entry points check
 * driveService and otherwise call signIn with a request code that onActivityResult later matches;
 * a successful sign-in builds driveService from the account email. Each Drive request runs as a
 * *Work method on one single-thread executor and completes a TaskCompletionSource whose Task the
 * caller chains listeners onto, so requests run one at a time and a flow's steps run in order:
 * folder search, file search, then create, update, download or delete. A recoverable auth error
 * signs out, which clears driveService.
 */
package com.meldaro.mrpillster.backup;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.Prefs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

public class BackupHelper extends BackupBase {

    /**
     * Used for the sign-in intent, silent sign-in and sign-out; built once in the constructor with
     * the Drive app-data and file scopes plus email.
     */
    private final GoogleSignInClient googleSignInClient;
    private final Scope SCOPE_APPFOLDER = new Scope(DriveScopes.DRIVE_APPDATA);
    private final Scope SCOPE_DRIVE_FILE = new Scope(DriveScopes.DRIVE_FILE);
    /**
     * Null until setDriveService runs with an account that has an email, and set back to null
     * after sign-out; the entry points use it to choose between a Drive request and signIn.
     */
    private Drive driveService;
    /**
     * The same two scopes as the Scope fields, in string form for the OAuth2 credential built in
     * setDriveService.
     */
    private final List<String> scopes = Arrays.asList(DriveScopes.DRIVE_APPDATA, DriveScopes.DRIVE_FILE);
    private final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();

    /**
     * backupFragment may be null; the executor is single-threaded, so queued Drive requests run
     * one after another in submission order.
     */
    public BackupHelper(@Nullable BackupFragment backupFragment, Context context) {
        this.backupFragment = backupFragment;
        this.context = context;
        this.executorService = Executors.newSingleThreadExecutor();
        this.googleSignInClient = buildGoogleSignInClient();
    }

    /**
     * Requesting the scopes here makes sign-in consent cover Drive app-data and file access, and
     * requestEmail is what lets setDriveService read an account email.
     */
    private GoogleSignInClient buildGoogleSignInClient() {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(SCOPE_APPFOLDER, SCOPE_DRIVE_FILE)
                        .requestEmail()
                        .build();
        return GoogleSignIn.getClient(context, signInOptions);
    }


    /**
     * Like every doCloud* method, returns at once with a Task that the matching *Work method
     * completes on the executor thread; listeners added without an executor run on the main
     * thread.
     */
    @SuppressLint("SimpleDateFormat")
    private Task<Void> doCloudCreateBackupFile(final String backupFolder) throws IOException {

        final TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();

        executorService.execute(() -> createBackupFileWork(backupFolder, completionSource));
        return completionSource.getTask();
    }

    /**
     * Creates a WABackups folder on user's Google Drive and report result.
     * Callee should check completionSource.isSuccessful() before getting result.
     */
    private Task<Void> doCloudCreateBackupFolder() {

        final TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();

        executorService.execute(() -> createBackupFolderWork(completionSource));
        return completionSource.getTask();
    }

    /**
     * The Task fails with the Drive exception on error, so backupDeletedWork then reports false.
     */
    private Task<Void> doCloudDeleteBackupFile(final String id) {
        final TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();

        executorService.execute(() -> deleteBackupFileWork(id, completionSource));

        return completionSource.getTask();
    }

    /**
     * Returns info about backup file on the Google Drive and report result.
     * Callee should check completionSource.isSuccessful() before getting result.
     *
     * @return a Task containing the list of two elements with
     * [0] backup date in Date string format, [1] Google Drive path of the file
     */
    private Task<List<String>> doCloudGetInfoAboutBackupFile() {
        // Completes successfully even on errors, with an empty list, so callers must check the
        // size before reading entries.
        final TaskCompletionSource<List<String>> completionSource = new TaskCompletionSource<>();

        executorService.execute(() -> getInfoAboutBackupFileWork(completionSource));

        return completionSource.getTask();
    }

    /**
     * The Task fails with the exception on Drive errors, so reportBackupResult sees isSuccessful()
     * as false.
     */
    @SuppressLint("SimpleDateFormat")
    private Task<Void> doCloudUpdateBackupFile(final String backupFile) {

        final TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();

        executorService.execute(() -> updateBackupFileWork(backupFile, completionSource));
        return completionSource.getTask();
    }

    /**
     * Produces true only if the download, the database delete and the rename all succeed; errors
     * give false rather than a failed Task.
     */
    private Task<Boolean> doCloudRestoreDataBaseFromBackupFile(final File temp, final File dataBase,
                                                               final String backupFile) {
        final TaskCompletionSource<Boolean> completionSource = new TaskCompletionSource<>();

        executorService.execute(() -> restoreDatabaseFromDriveWork(temp, backupFile, completionSource, dataBase));

        return completionSource.getTask();
    }

    /**
     * Returns a drive file ID if the @backupFile exists on the User's Google Drive.
     * Callee should check completionSource.isSuccessful() before getting result.
     *
     * @return a Task that produces backup file drive file ID if successful
     */
    private Task<String> doCloudSearchForBackupFile() {

        // Search errors complete with null rather than an exception, so a null result covers both
        // no match and a failed request.
        final TaskCompletionSource<String> completionSource = new TaskCompletionSource<>();

        executorService.execute(() -> searchBackupFileWork(completionSource));
        return completionSource.getTask();
    }


    /**
     * Returns an ID of WABackups folder on user's Google Drive
     * or null if no such folder exists.
     * Callee should check completionSource.isSuccessful() before getting result.
     *
     * @return a Task that produces drive folder ID if successful
     */
    private Task<String> doCloudSearchForBackupFolder() {

        // As with the file search, errors complete with null, not an exception.
        final TaskCompletionSource<String> completionSource = new TaskCompletionSource<>();

        executorService.execute(() -> searchBackupFolderWork(completionSource));
        return completionSource.getTask();
    }


    /**
     * Step 1 of the backup flow; onBackupFolderResolvedWork calls it again after creating the
     * folder, so the repeated folder search can return the new folder's ID.
     */
    private void doCreateCloudBackup(@NonNull final CloudBackupCallback callback) {
        if (driveService != null) {
            doCloudSearchForBackupFolder().addOnCompleteListener(task -> onBackupFolderSearchedWork(callback, task));
        } else {
            // Request code 0 is the backup code that onActivityResult accepts.
            signIn(0);
        }
    }

    private void createBackupFileWork(String backupFolder, TaskCompletionSource<Void> completionSource) {
        try {
            // The file is named mr_pillster.backup inside the given folder ID, and backup_date
            // goes into appProperties so getInfoAboutBackupFileWork can read it without
            // downloading the file.
            com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File();
            file.setName("mr_pillster.backup");
            file.setMimeType("application/zip");
            file.setParents(Collections.singletonList(backupFolder));
            // Formatted as yyyy-MM-dd HH:mm:ss in the default time zone; this is the string
            // DateUtils.dbParse later receives in backupInfoResultWork.
            file.setAppProperties(Collections.singletonMap("backup_date",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime())));
            // The uploaded content is the database file itself, at the path BackupBase gives.
            File filePath = new File(BackupBase.getDatabasePath(context));
            FileContent mediaContent = new FileContent("application/zip", filePath);
            driveService.files().create(file, mediaContent).execute();
            completionSource.setResult(null);
        } catch (Exception e) {
            e.printStackTrace();
            // A recoverable auth error signs the user out, so driveService becomes null and the
            // next entry-point call goes through signIn again.
            if (e instanceof UserRecoverableAuthIOException) {
                signOut();
            }
            // A failure completes the task with the exception, so listeners see isSuccessful() as
            // false.
            completionSource.setException(e);
        }
    }

    /**
     * No parent is set, so the folder is made at the Drive root; its ID is not returned, which is
     * why doCreateCloudBackup searches again afterwards.
     */
    private void createBackupFolderWork(TaskCompletionSource<Void> completionSource) {
        try {
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                    .setName("WABackups")
                    .setMimeType("application/vnd.google-apps.folder");
            driveService.files().create(metadata).execute();
            completionSource.setResult(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof UserRecoverableAuthIOException) {
                signOut();
            }
            completionSource.setException(e);
        }
    }

    /**
     * id is the Drive file ID found by searchBackupFileWork.
     */
    private void deleteBackupFileWork(String id, TaskCompletionSource<Void> completionSource) {
        try {
            driveService.files().delete(id).execute();
            completionSource.setResult(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof UserRecoverableAuthIOException) {
                signOut();
            }
            completionSource.setException(e);
        }
    }

    private void getInfoAboutBackupFileWork(TaskCompletionSource<List<String>> completionSource) {
        try {
            final List<String> result = new ArrayList<>(2);
            // Matches by name, MIME type and non-trashed state across the user's Drive, not within
            // the folder ID; the field mask includes appProperties so backup_date comes back.
            FileList result1 = driveService.files().list()
                    .setQ("name = 'mr_pillster.backup' and mimeType = " +
                            "'application/zip' and trashed != true")
                    .setSpaces("drive")
                    .setFields("files(id, name, appProperties)")
                    .execute();
            // With several matches only the first is read; with none the list stays empty.
            if (!result1.getFiles().isEmpty()) {
                com.google.api.services.drive.model.File file = result1.getFiles().get(0);
                result.add(file.getAppProperties().get("backup_date"));
                // The path is built from a fixed prefix and the file name, not read from Drive.
                result.add("/drive/WABackups/" + file.getName());
            }
            completionSource.setResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof UserRecoverableAuthIOException) {
                signOut();
            }
            // Errors still complete successfully but with an empty list, which
            // backupInfoResultWork turns into infoReceived(null, null).
            completionSource.setResult(new ArrayList<String>(2));
        }
    }

    private void restoreDatabaseFromDriveWork(File temp, String backupFile, TaskCompletionSource<Boolean> completionSource, File dataBase) {
        try {
            // try-with-resources closes the temp stream before the rename, so the download is
            // fully written when it replaces the database.
            try (OutputStream out = Files.newOutputStream(temp.toPath())) {
                driveService.files().get(backupFile)
                        .executeMediaAndDownloadTo(out);
            }
            // The current database is deleted first so the rename target path is free.
            boolean deleted = this.context.deleteDatabase("pillster.db");
            boolean result = false;
            // If the delete returns false the rename is skipped and the result stays false; a
            // failed rename also gives false, and restoreDownloadedWork then removes the temp
            // file.
            if (deleted) {
                result = temp.renameTo(dataBase);
            }
            completionSource.setResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof UserRecoverableAuthIOException) {
                signOut();
            }
            // Errors produce a successful Task holding false, so restoreDownloadedWork takes its
            // failure branch.
            completionSource.setResult(false);
        }
    }

    private void searchBackupFileWork(TaskCompletionSource<String> completionSource) {
        try {
            // Same query as getInfoAboutBackupFileWork, matching across the whole Drive space
            // rather than inside the folder.
            FileList result = driveService.files().list()
                    .setQ("name = 'mr_pillster.backup' and mimeType = " +
                            "'application/zip' and trashed != true")
                    .setSpaces("drive")
                    .setFields("files(id, name, createdTime)")
                    .execute();
            if (!result.getFiles().isEmpty()) {
                com.google.api.services.drive.model.File file = result.getFiles().get(0);
                completionSource.setResult(file.getId());
            } else {
                completionSource.setResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof UserRecoverableAuthIOException) {
                signOut();
            }
            // A failed search also yields null, so createOrUpdateBackupFileWork treats it as no
            // file and creates a new one.
            completionSource.setResult(null);
        }
    }

    private void searchBackupFolderWork(TaskCompletionSource<String> completionSource) {
        try {
            // Looks for a non-trashed folder named WABackups anywhere in the Drive space.
            FileList result = driveService.files().list()
                    .setQ("name = 'WABackups' and mimeType = " +
                            "'application/vnd.google-apps.folder' and trashed != true")
                    .setSpaces("drive")
                    .setFields("files(id, name)")
                    .execute();
            if (!result.getFiles().isEmpty()) {
                com.google.api.services.drive.model.File file = result.getFiles().get(0);
                completionSource.setResult(file.getId());
            } else {
                completionSource.setResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof UserRecoverableAuthIOException) {
                signOut();
            }
            // Errors give null, which onBackupFolderSearchedWork treats as a missing folder and so
            // creates one.
            completionSource.setResult(null);
        }
    }

    /**
     * backupFile is the Drive file ID; only appProperties is sent as metadata, so the name, type
     * and parent stay as they are while the content and backup_date are replaced.
     */
    private void updateBackupFileWork(String backupFile, TaskCompletionSource<Void> completionSource) {
        try {
            File filePath = new File(BackupBase.getDatabasePath(context));
            FileContent mediaContent = new FileContent("application/zip", filePath);
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                    .setAppProperties(Collections.singletonMap("backup_date",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime())));
            driveService.files().update(backupFile, metadata, mediaContent).execute();
            completionSource.setResult(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof UserRecoverableAuthIOException) {
                signOut();
            }
            completionSource.setException(e);
        }
    }

    /**
     * Signs in silently and on success runs a full cloud backup; onAutoBackupFinish runs once the
     * backup callback fires or when silent sign-in fails. With the cloud backup preference off,
     * nothing runs and onAutoBackupFinish is not called.
     */
    public void autobackup(@NonNull Runnable onAutoBackupFinish) {
        if (Prefs.isCloudBackupEnabled(context)) {
            silentSignIn(new SignInCallback() {
                @Override
                public void success() {
                    // The success flag is ignored; the runnable runs either way.
                    createCloudBackup(finished -> onAutoBackupFinish.run());
                }

                @Override
                public void failed() {
                    onAutoBackupFinish.run();
                }
            });
        }
    }


    /**
     * Without driveService it calls signIn(0) and the callback is not invoked; the flow resumes
     * only after sign-in, via onActivityResult.
     */
    @Override
    public void createCloudBackup(@NonNull CloudBackupCallback callback) {
        if (driveService != null) {
            doCreateCloudBackup(callback);
        } else {
            signIn(0);
        }
    }

    /**
     * Maps a create or update Task to the callback flag; those work methods fail their Task on any
     * exception, which gives false here.
     */
    private static void reportBackupResult(CloudBackupCallback callback, Task<Void> task) {
        if (task.isSuccessful()) {
            AppLogger.e("Cloud backup success");
            callback.cloudBackupFinished(true);
        } else {
            AppLogger.e("Cloud backup failed");
            callback.cloudBackupFinished(false);
        }
    }

    //    step 3 - create or update backup file
    private void createOrUpdateBackupFileWork(final CloudBackupCallback callback,
                                              Task<String> backupFolder, Task<String> backupFile) {
        // Step 3: an existing file ID means update in place; a null ID, from no match or a failed
        // search, means create a new file. backupFolder already passed the success and non-null
        // check in step 1.
        if (backupFile.isSuccessful() && backupFile.getResult() != null) {
            AppLogger.e("File already existing! Updating it...");
            doCloudUpdateBackupFile(backupFile.getResult()).addOnCompleteListener(task -> reportBackupResult(callback, task));

        } else {
            AppLogger.e("No such file! Creating one...");
            try {
                doCloudCreateBackupFile(backupFolder.getResult()).addOnCompleteListener(task -> reportBackupResult(callback, task));
            } catch (IOException e) {
                AppLogger.e(e);
                callback.cloudBackupFinished(false);
            }
        }
    }

    //    step 2 - folder has been created, start backup again
    private void onBackupFolderResolvedWork(CloudBackupCallback callback, Task<Void> task) {
        if (task.isSuccessful()) {
            // Rerunning from step 1 lets the folder search return the new folder's ID, which
            // creating the file needs as its parent.
            doCreateCloudBackup(callback);
        } else {
            AppLogger.e("Cloud backup failed");
            callback.cloudBackupFinished(false);
        }
    }

    //    step 1 - folder was searched, create one or search for backup file
    private void onBackupFolderSearchedWork(CloudBackupCallback callback, Task<String> backupFolder) {
        // Trace: folder found with ID "f1", file search returns null, so a file is created in
        // "f1"; folder missing, so it is created, step 2 runs, and the flow comes back here.
        if (backupFolder.isSuccessful() && backupFolder.getResult() != null) {
            AppLogger.e("Folder has been found! Searching for @backupFile...");
            doCloudSearchForBackupFile().addOnCompleteListener(
                    backupFile -> createOrUpdateBackupFileWork(callback, backupFolder, backupFile));
        } else {
            AppLogger.e("No such folder! Creating one...");
            doCloudCreateBackupFolder().addOnCompleteListener(task -> onBackupFolderResolvedWork(callback, task));
        }
    }

    /**
     * The callback must be a DeleteRequest, since both result paths cast it to reach its fragment.
     */
    @Override
    public void deleteCloudBackup(BackupDeleteCallback deleteCallback) {
        if (driveService != null) {
            doCloudSearchForBackupFile().addOnCompleteListener(task -> deleteBackupFileFoundWork(deleteCallback, task));
        } else {
            // Delete uses request code 3.
            signIn(3);
        }
    }

    /**
     * A null ID means no file or a failed search; both show the not-exists snackbar and report
     * false.
     */
    private void deleteBackupFileFoundWork(BackupDeleteCallback deleteCallback, Task<String> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            doCloudDeleteBackupFile(task.getResult()).addOnCompleteListener(
                    deleteTask -> backupDeletedWork(deleteCallback, deleteTask));
        } else {
            showSnackbar(R.string.cloud_backup_not_exists_err);
            BackupFragment.onDeleteResult(((DeleteRequest) deleteCallback).fragment,
                    false);
        }
    }

    /**
     * Passes the delete Task's success straight to the fragment held by the DeleteRequest.
     */
    private static void backupDeletedWork(BackupDeleteCallback deleteCallback, Task<Void> task) {
        BackupFragment.onDeleteResult(((DeleteRequest) deleteCallback).fragment,
                task.isSuccessful());
    }

    /**
     * Chain: folder search, backupFileSearchedForInfoWork, file search, backupFileInfoSearchWork,
     * info request, backupInfoResultWork; any missing step reports infoReceived(null, null).
     * Without driveService it calls signIn(2) and the callback is not invoked.
     */
    @Override
    public void getCloudBackupInfo(CloudBackupInfoCallback callback) {
        if (driveService != null) {
            doCloudSearchForBackupFolder().addOnCompleteListener(task -> backupFileSearchedForInfoWork(callback, task));
        } else {
            signIn(2);
        }
    }

    /**
     * Receives the file search result; the found ID is only a gate, since the info request runs
     * its own name query.
     */
    private void backupFileInfoSearchWork(CloudBackupInfoCallback infoCallback,
                                          Task<String> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            doCloudGetInfoAboutBackupFile().addOnCompleteListener(
                    infoTask -> backupInfoResultWork(infoCallback, infoTask));
        } else {
            infoCallback.infoReceived(null, null);
        }
    }

    /**
     * Needs both entries: the date string at index 0, parsed by DateUtils.dbParse, and the display
     * path at index 1; the empty list from a failed or empty query gives nulls.
     */
    private static void backupInfoResultWork(CloudBackupInfoCallback infoCallback,
                                             Task<List<String>> task) {
        if (task.isSuccessful() && task.getResult().size() >= 2) {
            Date backupDate = DateUtils.dbParse(task.getResult().get(0));
            infoCallback.infoReceived(backupDate, task.getResult().get(1));
        } else {
            infoCallback.infoReceived(null, null);
        }
    }

    /**
     * Receives the folder search result; a missing folder skips the file search entirely.
     */
    private void backupFileSearchedForInfoWork(CloudBackupInfoCallback infoCallback,
                                               Task<String> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            doCloudSearchForBackupFile().addOnCompleteListener(
                    fileTask -> backupFileInfoSearchWork(infoCallback, fileTask));
        } else {
            infoCallback.infoReceived(null, null);
        }
    }

    /**
     * Chain: folder search, file search, download into a cache temp file, swap it in for the
     * database, then report through onDbRestored. Without driveService it calls signIn(1).
     */
    @Override
    public void restoreCloudBackup(RestoreCallback restoreCallback) {
        if (driveService != null) {
            doCloudSearchForBackupFolder().addOnCompleteListener(
                    task -> backupFileSearchedForRestoreWork(restoreCallback, task));
        } else {
            signIn(1);
        }
    }

    private void backupFileSearchedForRestoreWork(RestoreCallback restoreCallback,
                                                  Task<String> task) {
        //        step 1 - cloud folder has been resolved, start search backup file
        if (task.isSuccessful() && task.getResult() != null) {
            doCloudSearchForBackupFile().addOnCompleteListener(
                    fileTask -> restoreFolderResultWork(restoreCallback, fileTask));
        } else {
            // restoreCallback is not called in this branch; the snackbar shows only while the
            // fragment is attached.
            if (backupFragment != null && backupFragment.isAdded()) {
                Snackbar.make(backupFragment.getView(),
                        R.string.cloud_backup_not_exists_err, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void restoreFolderResultWork(RestoreCallback restoreCallback, Task<String> task) {
//        step 2 - restore database from backup file
        if (task.isSuccessful() && task.getResult() != null) {
            // temp sits in the cache dir under a fixed name, so each restore reuses and overwrites
            // the same file.
            File dataBase = new File(BackupBase.getDatabasePath(context));
            final File temp = new File(context.getCacheDir() + File.separator + "temp.backup");
            doCloudRestoreDataBaseFromBackupFile(temp, dataBase, task.getResult())
                    .addOnCompleteListener(downloadTask -> restoreDownloadedWork(restoreCallback, temp, downloadTask));
        } else {
            if (backupFragment != null && backupFragment.isAdded()) {
                Snackbar.make(backupFragment.getView(), R.string.cloud_backup_not_exists_err,
                        Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Success needs a Task result of true; any other outcome deletes the leftover temp file and
     * reports FAILED. After a successful rename the temp file no longer exists at its old path.
     */
    private void restoreDownloadedWork(RestoreCallback restoreCallback, File temp, Task<Boolean> task) {
        AppLogger.e("--- executeMediaAndDownloadTo taskComplete");
        if (task.isSuccessful() && task.getResult() != null && task.getResult()) {
            onDbRestored(RestoreResult.OK, restoreCallback);
        } else {
            if (temp.exists()) {
                temp.delete();
            }
            onDbRestored(RestoreResult.FAILED, restoreCallback);
        }
    }

    @Override
    public Intent getSignInIntent() {
        return googleSignInClient.getSignInIntent();
    }

    /**
     * A resultCode of -1 is Activity.RESULT_OK. Request code 3 (delete) is accepted here.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, Runnable onSuccessSignIn, Runnable onAbortRestore) {
        // request codes: 0 - backup, 1 - restore, 2 - info, 3 - delete
        if ((requestCode == 0 || requestCode == 1 || requestCode == 2 || requestCode == 3) &&
                resultCode == -1) {
            // The account comes from the last sign-in; data is not read.
            setDriveService(GoogleSignIn.getLastSignedInAccount(context));
            onSuccessSignIn.run();
            return true;
        } else {
            // Any other request code, or any result other than -1, runs onAbortRestore and returns
            // false; for example code 1 with a cancelled result.
            onAbortRestore.run();
            return false;
        }
    }

    /**
     * Sign-out is asynchronous; driveService is cleared only when it succeeds.
     */
    public void signOut() {
        googleSignInClient.signOut().addOnSuccessListener(unused -> signOutCompleteWork(unused));
    }

    private void signOutCompleteWork(Void runnable) {
        driveService = null;
    }

    /*
        step 0 sign in to google drive api without user interaction
     */
    @Override
    public void silentSignIn(@Nullable SignInCallback signInCallback) {
        // On success driveService is rebuilt from the returned account before the callback's
        // success; on failure driveService is left as it was.
        googleSignInClient.silentSignIn()
                .addOnSuccessListener(account -> silentSignInSuccessWork(signInCallback, account))
                .addOnFailureListener(e -> silentSignInFailureWork(signInCallback, e));
    }

    private void silentSignInSuccessWork(SignInCallback runnable, GoogleSignInAccount task) {
        AppLogger.e("Silent sign in successfully");
        setDriveService(task);
        if (runnable != null) {
            runnable.success();
        }
    }

    private static void silentSignInFailureWork(SignInCallback runnable, Exception e) {
        AppLogger.e(e, "Silent sign in failed");
        if (runnable != null) {
            runnable.failed();
        }
    }

    /**
     * If the account has no email, driveService is left unchanged, so it stays null or keeps the
     * previous service.
     */
    private void setDriveService(GoogleSignInAccount googleSignInAccount) {
        if (googleSignInAccount.getEmail() != null) {
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(context, scopes);
            // The account type is the app's package name; the credential fetches OAuth2 tokens for
            // both scopes when Drive requests execute.
            credential.setSelectedAccount(new Account(googleSignInAccount.getEmail(),
                    context.getPackageName()));

            driveService = new Drive.Builder(new NetHttpTransport(), jsonFactory,
                    credential)
                    .setApplicationName(context.getApplicationInfo().name)
                    .build();
        }
    }
}
