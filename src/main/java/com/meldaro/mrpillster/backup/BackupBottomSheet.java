/*
 * Builds the restore-source sheet: each visible option logs an analytics event, asks for
 * confirmation in an alert, and on the positive button calls the matching restore method of the
 * BackupFragment found by its class-name tag. The sheet dismisses itself right after showing the
 * alert, so the restore is started from the alert alone.
 */
package com.meldaro.mrpillster.backup;

import android.app.AlertDialog;
import android.view.View;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.Analytics;
import com.meldaro.mrpillster.components.bottomsheets.AbstractBottomSheetDialog;
import com.meldaro.mrpillster.utils.Utils;
import com.meldaro.mrpillster.utils.remoteconfig.RemoteConfig;

public class BackupBottomSheet extends AbstractBottomSheetDialog {
    @Override
    public View getContentView() {
        View view = View.inflate(getContext(), R.layout.backup_select_restore_source_view, null);

        // The fragment is found by its class name as tag, and the lambdas below capture this
        // reference and call it only after the user confirms.
        BackupFragment fragment = (BackupFragment) getFragmentManager().findFragmentByTag(BackupFragment.class.getName());

        View restoreCloudView = view.findViewById(R.id.restore_cloud);
        restoreCloudView.setOnClickListener(v -> {
            Analytics.getInstance(getContext()).trackEvent("backup", "backup_actions", "backup_actions_restore_cloud");
            showWarningAndRunAction(() -> {
                fragment.restoreCloudBackup();
            });
            dismissAllowingStateLoss();
        });

        // When remote config turns cloud backup off, the cloud option is removed from the layout,
        // leaving only the file restore.
        if (!RemoteConfig.isCloudBackupEnabled()) {
            Utils.goneView(restoreCloudView);
        }

        View restoreFileView = view.findViewById(R.id.restore_local);
        restoreFileView.setOnClickListener(v -> {
            Analytics.getInstance(getContext()).trackEvent("backup", "backup_actions", "backup_actions_restore_file");
            showWarningAndRunAction(() -> {
                fragment.restoreFromFile();
            });
            dismissAllowingStateLoss();
        });

        return view;
    }

    /**
     * The runnable runs only from the positive button, and the cancel button just closes the alert
     * with no action.
     */
    private void showWarningAndRunAction(Runnable runnable) {
        new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(R.string.error_title)
                .setMessage(R.string.restore_warning_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.long_repeat_all, (dialog, which) -> runnable.run())
                .show();
    }
}
