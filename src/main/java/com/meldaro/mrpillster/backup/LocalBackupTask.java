/*
 * Copies the app's database file to the local backup path on a background thread and reports
 * success as a Boolean. doInBackground creates the target file and its parent folders when
 * missing, then copyContentToFile streams the database into it; any exception along the way gives
 * false.
 */
package com.meldaro.mrpillster.backup;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.meldaro.mrpillster.utils.FileUtils;
import com.meldaro.mrpillster.utils.AppLogger;

import java.io.File;
import java.io.IOException;

public class LocalBackupTask extends AsyncTask<Void, Void, Boolean> {
    @Override
    public Boolean doInBackground(Void... voidArr) {
        String backupPath = BackupBase.getLocalBackupPath(context);
        boolean success = false;
        try {
            AppLogger.e("+++ " + backupPath);
            File file = new File(backupPath);
            // An existing backup file goes straight to the copy, skipping creation.
            if (file.exists()) {
                return copyContentToFile(file);
            }
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
                return copyContentToFile(file);
            } catch (Exception e) {
                AppLogger.e(e);
                return success;
            }
        } catch (Exception e) {
            AppLogger.e(e);
            return success;
        }
    }

    private Context context;

    public LocalBackupTask(Context context) {
        this.context = context;
    }

    private Boolean copyContentToFile(File file) {
        String backupPath = BackupBase.getDatabasePath(context);
        try {
            // The database is opened through the content resolver with a file URI; the result is
            // FileUtils.copyFile's flag.
            return Boolean.valueOf(FileUtils.copyFile(context.getContentResolver().openInputStream(Uri.fromFile(new File(backupPath))), file));
        } catch (IOException e) {
            AppLogger.e(e);
            return Boolean.valueOf(false);
        }
    }


}
