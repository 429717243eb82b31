package app.util2;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.meldaro.mrpillster.db.DatabaseHelper;

import java.io.File;

import app.backup.BackupCallback;
import app.backup.BackupFragment;
import app.backup.RestoreResult;

/**
 * What every backup manager holds: the screen it reports to, the application context and the
 * executor its Drive work runs on, and the end of a restore.
 */
public abstract class BackupBase {
    /** The backup screen; null for a manager that runs without one. */
    public BackupFragment fragment;
    public Context context;
    public Object executor;

    /**
     * The path of a file that sits beside the app's database, such as the database itself or a
     * copy of a backup.
     */
    public static String resolvePath(Context context, String name) {
        return new File(context.getDatabasePath("pillster.db").getParentFile(), name).getPath();
    }

    /**
     * Ends a restore on the main thread. After a swapped database the open helper is released
     * and opened again on the new file, so the program reads the restored data.
     */
    public final void onRestoreResult(RestoreResult result, BackupCallback callback) {
        if (result == RestoreResult.OK) {
            OpenHelperManager.releaseHelper();
            e_2.a_5 = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        callback.onRestoreStatus(result);
    }
}
