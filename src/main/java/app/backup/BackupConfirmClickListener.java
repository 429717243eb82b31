/*
 * Handles the two buttons of BackupChoiceDialog. Action 0 turns loading on, checkpoints the
 * database and starts an upload whose result goes to a BackupStatusListener. Any other action
 * shares a copy of the database through the fragment. Both close the dialog afterwards with
 * dismissAllowingStateLoss, which does not throw if the host state was already saved.
 */
package app.backup;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

public final class BackupConfirmClickListener implements View.OnClickListener {
    public final int action;
    public final BackupChoiceDialog dialog;
    public final BackupFragment fragment;

    public BackupConfirmClickListener(BackupChoiceDialog dialog, BackupFragment fragment, int i) {
        this.action = i;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                BackupChoiceDialog dialogRef = this.dialog;
                BackupFragment caller = this.fragment;
                caller.setLoading(true);
                SQLiteOpenHelper helper = com.bumptech.glide.e_2.a_5;
                // flush the write-ahead log into the database file before it is uploaded
                try {
                    Cursor cursor = helper.getWritableDatabase().rawQuery("PRAGMA wal_checkpoint(full);", null);
                    try {
                        cursor.moveToNext();
                    } finally {
                        cursor.close();
                    }
                } catch (SQLException e) {
                }
                // Mode 2 matters only in onFailed and success, where it takes the default
                // branches. onBackupFinished behaves the same for every mode.
                caller.backupManager.uploadDatabase(new BackupStatusListener(caller, 2));
                dialogRef.dismissAllowingStateLoss();
                break;
            default:
                BackupChoiceDialog dialogRef2 = this.dialog;
                this.fragment.shareBackupFile();
                dialogRef2.dismissAllowingStateLoss();
                break;
        }
    }
}
