/*
 * Restores the app database from a user-chosen backup on a background thread. doInBackground
 * copies the content at the URI into a temporary file beside the databases, checks it with
 * validateBackup, then deletes the live database and renames the temporary file into its place.
 * The outcome is returned as a RestoreStatus, and any exception is logged and leaves the default
 * FAILED.
 */
package com.meldaro.mrpillster.backup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.FileUtils;

import java.io.File;

public class LocalRestoreTask extends AsyncTask<Void, Void, RestoreStatus> {
    private final Context context;
    private final Uri fromPath;

    @Override
    public RestoreStatus doInBackground(Void... params) {
        RestoreStatus status = RestoreStatus.FAILED;
        // Staging the copy under a separate name leaves the current database untouched until the
        // backup has been checked.
        String fromTmp = BackupBase.getDatabasePath(context, "mr_pillster.backup");
        try {
            if (FileUtils.copyFile(context.getContentResolver().openInputStream(fromPath), new File(fromTmp))) {
                if (validateBackup(fromTmp)) {
                    // The live database is deleted only after validation passes, so an unreadable
                    // backup never removes existing data. If the delete or the rename fails, the
                    // status stays FAILED.
                    if (context.deleteDatabase("pillster.db")) {
                        File toFile = new File(BackupBase.getDatabasePath(context));
                        File fromFile = new File(fromTmp);
                        if (fromFile.renameTo(toFile)) {
                            status = RestoreStatus.OK;
                        }
                    }
                } else {
                    // remove invalid backup
                    new File(fromTmp).delete();
                    status = RestoreStatus.INVALID_DB;
                }
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }
        return status;
    }

    public LocalRestoreTask(Context context, Uri fromPath) {
        this.context = context;
        this.fromPath = fromPath;
    }

    // Check we can open the database and query each of its tables.
    private boolean validateBackup(String path) {
        boolean result = false;
        SQLiteDatabase archivedDb = null;
        OrmLiteSqliteOpenHelper dbOpenHelper = null;

        try {
            archivedDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            // Reading the version makes SQLite actually read the file, so a file that is not a
            // database throws here and lands in the catch.
            archivedDb.getVersion();
            dbOpenHelper = new DatabaseHelper(context, path);
            // countOf runs a query against each table class, so a missing or malformed table
            // throws and leaves result false.
            for (Class clazz : DatabaseHelper.tablesClasses) {
                Dao dao = dbOpenHelper.getDao(clazz);
                AppLogger.e(clazz.getName() + ": " + dao.countOf());
            }
            result = true;
        } catch (Exception e) {
            AppLogger.e(e);
        } finally {
            // Each handle is closed in its own try, so a failing close of one does not skip the
            // other.
            if (archivedDb != null) {
                try {
                    archivedDb.close();
                } catch (Exception e) {
                    AppLogger.e(e);
                }
            }
            if (dbOpenHelper != null) {
                try {
                    dbOpenHelper.close();
                } catch (Exception e) {
                    AppLogger.e(e);
                }
            }
        }
        return result;
    }
}
