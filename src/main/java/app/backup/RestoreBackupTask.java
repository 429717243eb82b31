/*
 * Restores the database from a user-chosen document in the background. doInBackground copies the
 * content at uri into a temporary local file and checks that every entity table can be read. It
 * then deletes the live database and renames the copy into its place. onPostExecute hands the
 * resulting RestoreResult to the manager on the main thread.
 */
package app.backup;

import app.util2.BackupBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import app.ui.CommonUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.meldaro.mrpillster.db.DatabaseHelper;

import java.io.File;
import java.util.List;

public final class RestoreBackupTask extends AsyncTask<Void, Void, RestoreResult> {
    public final BackupBase manager;
    public final BackupCallback callback;
    public final Context context;
    public final Uri uri;

    public RestoreBackupTask(DriveBackupManager driveBackupManager, Context context, Uri uri, BackupCallback backupCallback) {
        this.manager = driveBackupManager;
        this.callback = backupCallback;
        this.context = context;
        this.uri = uri;
    }

    // Opens the file read-only and queries every entity table; any exception means the file is not a usable database.
    public final boolean isValidDatabase(String str) {
        SQLiteDatabase sQLiteDatabase = null;
        OrmLiteSqliteOpenHelper ormLiteSqliteOpenHelper = null;
        try {
            // Flag 1 is OPEN_READONLY, so this handle never writes to the copied file.
            sQLiteDatabase = SQLiteDatabase.openDatabase(str, null, 1);
            sQLiteDatabase.getVersion();
            ormLiteSqliteOpenHelper = new DatabaseHelper(context, str);
            for (Class entityClass : (List<Class>) DatabaseHelper.ENTITY_CLASSES) {
                entityClass.getName();
                // countOf throws if a table is missing or unreadable, which fails the whole check.
                ormLiteSqliteOpenHelper.getDao(entityClass).countOf();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Close errors are swallowed so they cannot replace the result already returned from
            // the try or catch.
            if (sQLiteDatabase != null) {
                try {
                    sQLiteDatabase.close();
                } catch (Exception e) {
                }
            }
            if (ormLiteSqliteOpenHelper != null) {
                try {
                    ormLiteSqliteOpenHelper.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override // android.os.AsyncTask
    public final RestoreResult doInBackground(Void... voids) {
        // Stays FAILED unless a branch below replaces it: a false copy, a failed delete or rename,
        // or any exception all give FAILED.
        RestoreResult restoreResult = RestoreResult.FAILED;
        Context context = this.context;
        String backupPath = BackupBase.resolvePath(context, "mr_pillster.backup");
        try {
            if (CommonUtils.copyStreamToFile(context.getContentResolver().openInputStream(this.uri), new File(backupPath))) {
                // A rejected copy is deleted and the live database is left untouched.
                if (!isValidDatabase(backupPath)) {
                    new File(backupPath).delete();
                    restoreResult = RestoreResult.INVALID_DB;
                } else if (context.deleteDatabase("pillster.db")) {
                    File file = new File(BackupBase.resolvePath(context, "pillster.db"));
                    if (new File(backupPath).renameTo(file)) {
                        restoreResult = RestoreResult.OK;
                    }
                }
            }
        } catch (Exception e) {
        }
        return restoreResult;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(RestoreResult restoreResult) {
        // Runs on the main thread after doInBackground returns.
        this.manager.onRestoreResult(restoreResult, this.callback);
    }
}
