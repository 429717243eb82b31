/*
 * Shows a bottom sheet with three restore sources: cloud, local storage and a chosen file. Each
 * button logs a backup_actions event, opens a confirmation dialog and dismisses the sheet at once.
 * The restore itself runs on BackupFragment only if the user taps yes. The fragment is looked up
 * by its class-name tag when the view is built.
 */
package com.meldaro.mrpillster.backup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.AnalyticsTracker;
import com.meldaro.mrpillster.components.bottomsheets.BaseBottomSheet;

public final class BackupRestoreSheet extends BaseBottomSheet {

    // Asks the user to confirm the import before running the restore action
    private void showRestoreConfirmDialog(final Runnable action) {
        // The dialog is built on the activity rather than the sheet, because the sheet is
        // dismissed right after the dialog is shown. Cancel has no listener and only closes the
        // dialog.
        new AlertDialog.Builder(getActivity(), R.style.MultiThemeSupportDialog)
                .setTitle(R.string.backup_import_dialog_title)
                .setMessage(R.string.backup_import_dialog_message)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.run();
                    }
                })
                .show();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getContext(), R.layout.bottom_sheet_backup_restore, null);

        // BackupFragment must already be added under its class-name tag, since the runnables call
        // it without a null check.
        final BackupFragment fragment = (BackupFragment)getFragmentManager().findFragmentByTag(BackupFragment.class.getName());

        view.findViewById(R.id.backup_restore_cloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getContext()).trackEvent("backup", "backup_actions", "backup_actions_restore_cloud");

                showRestoreConfirmDialog(new Runnable() {
                    @Override
                    public void run() {
                        // This runs only from the dialog's positive button.
                        fragment.restoreFromCloud();
                    }
                });

                // The sheet closes as soon as the dialog appears, not after confirmation. Allowing
                // state loss avoids an exception if the state was already saved.
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(R.id.backup_restore_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getContext()).trackEvent("backup", "backup_actions", "backup_actions_restore_local");

                showRestoreConfirmDialog(new Runnable() {
                    @Override
                    public void run() {
                        fragment.restoreFromLocal();
                    }
                });

                dismissAllowingStateLoss();
            }
        });

        // The file option follows the same log, confirm and dismiss order; only the analytics
        // value and the fragment method differ.
        view.findViewById(R.id.backup_restore_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getContext()).trackEvent("backup", "backup_actions", "backup_actions_restore_file");

                showRestoreConfirmDialog(new Runnable() {
                    @Override
                    public void run() {
                        fragment.importFromFile();
                    }
                });

                dismissAllowingStateLoss();
            }
        });

        return view;
    }
}
