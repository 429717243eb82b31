/*
 * Handles the backup and restore buttons of BackupFragment. Action 0 logs an event and opens
 * BackupChoiceDialog; any other action opens RestoreChoiceDialog. Both dialogs are shown under the
 * same tag.
 */
package app.backup;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class BackupOptionClickListener implements View.OnClickListener {
    public final int action;
    public final BackupFragment fragment;

    public BackupOptionClickListener(BackupFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Fragment caller = this.fragment;
                com.google.android.material.internal.t_2.getAnalytics(caller.getContext())
                        .logEvent("backup", "backup_actions", "backup_actions_backup_now");
                // The restore path logs its event later, in RestoreChoiceClickListener, once a
                // source is chosen.
                new BackupChoiceDialog().show(caller.getFragmentManager(), "com.meldaro.mrpillster.fragment_dialog");
                break;
            default:
                Fragment caller2 = this.fragment;
                new RestoreChoiceDialog().show(caller2.getFragmentManager(), "com.meldaro.mrpillster.fragment_dialog");
                break;
        }
    }
}
