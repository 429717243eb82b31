/*
 * Runs a restore after the user confirms it. Mode 0 opens a system chooser for any file type, and
 * the result returns to BackupFragment.onActivityResult under request code 107. Any other mode
 * starts restoreFromCloud.
 */
package app.backup;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class RestoreActionRunnable implements Runnable {
    public final int mode;
    public final BackupFragment fragment;

    public RestoreActionRunnable(BackupFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Fragment caller = this.fragment;
                Intent intent = new Intent();
                intent.setType("*/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                // Started from the fragment, not the activity, so the result is delivered to the
                // fragment's own onActivityResult.
                caller.startActivityForResult(Intent.createChooser(intent, ""), 107);
                break;
            default:
                this.fragment.restoreFromCloud();
                break;
        }
    }
}
