/*
 * Handles the two buttons of RestoreChoiceDialog: action 0 is the cloud restore and any other
 * action is the file restore. Each logs an event, asks for confirmation with a
 * RestoreActionRunnable and then dismisses the choice dialog.
 */
package app.backup;

import android.view.View;

public final class RestoreChoiceClickListener implements View.OnClickListener {
    public final int action;
    public final RestoreChoiceDialog dialog;
    public final BackupFragment fragment;

    public RestoreChoiceClickListener(RestoreChoiceDialog dialog, BackupFragment fragment, int action) {
        this.action = action;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                RestoreChoiceDialog choiceDialog = dialog;
                com.google.android.material.internal.t_2.getAnalytics(choiceDialog.getContext())
                        .logEvent("backup", "backup_actions", "backup_actions_restore_cloud");
                // Action 0 pairs with runnable mode 1, which calls restoreFromCloud. The confirm
                // dialog is built while this dialog is still attached, because it uses this
                // dialog's activity.
                choiceDialog.showConfirmDialog(new RestoreActionRunnable(fragment, 1));
                choiceDialog.dismissAllowingStateLoss();
                break;
            default:
                RestoreChoiceDialog choiceDialog2 = dialog;
                com.google.android.material.internal.t_2.getAnalytics(choiceDialog2.getContext())
                        .logEvent("backup", "backup_actions", "backup_actions_restore_file");
                // The file action pairs with runnable mode 0, which opens the file picker.
                choiceDialog2.showConfirmDialog(new RestoreActionRunnable(fragment, 0));
                choiceDialog2.dismissAllowingStateLoss();
                break;
        }
    }
}
