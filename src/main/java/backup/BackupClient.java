package backup;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import app.backup.BackupResultListener;
import app.backup.DriveBackupManager;
import app.backup.SignInCallback;
import callbacks.AutoBackupListener;

/**
 * Uploads the database to the cloud without a screen: a silent sign-in, then the same upload as
 * the backup screen's; the listener hears whether it worked. A sign-in that would need the user
 * counts as a failure.
 */
public class BackupClient implements SignInCallback, BackupResultListener {
    public final Context context;
    public final DriveBackupManager manager;
    public AutoBackupListener listener;

    public BackupClient(Context context) {
        this.context = context;
        this.manager = new DriveBackupManager(null, context.getApplicationContext());
    }

    public final void backup(AutoBackupListener listener) {
        this.listener = listener;
        manager.signInSilently(this);
    }

    @Override
    public final void success() {
        // An account without an email gives no Drive client.
        if (manager.driveService == null) {
            listener.onAutoBackupResult(false);
            return;
        }
        // flush the write-ahead log into the database file before it is uploaded
        try (Cursor cursor = com.bumptech.glide.e_2.a_5.getWritableDatabase().rawQuery("PRAGMA wal_checkpoint(full);", null)) {
            cursor.moveToNext();
        } catch (SQLException e) {
            // as on the backup screen, the file then goes up as it stands
        }
        manager.uploadDatabase(this);
    }

    @Override
    public final void onFailed() {
        listener.onAutoBackupResult(false);
    }

    @Override
    public final void onBackupFinished(boolean success) {
        listener.onAutoBackupResult(success);
    }
}
