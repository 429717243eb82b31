/*
 * Builds the create-backup sheet, whose options forward to the BackupFragment found by its
 * class-name tag: one uploads a cloud backup, the other shares the local backup file, and either
 * choice dismisses the sheet.
 */
package com.meldaro.mrpillster.backup;

import android.view.View;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.bottomsheets.AbstractBottomSheetDialog;
import com.meldaro.mrpillster.utils.Utils;
import com.meldaro.mrpillster.utils.remoteconfig.RemoteConfig;

public class BackupCreateBottomSheet extends AbstractBottomSheetDialog {
    @Override
    public View getContentView() {
        View view = View.inflate(getContext(), R.layout.backup_create_view, null);

        BackupFragment fragment = (BackupFragment) getFragmentManager().findFragmentByTag(BackupFragment.class.getName());

        View uploadCloudView = view.findViewById(R.id.upload_to_cloud);
        uploadCloudView.setOnClickListener(v -> {
            fragment.createBackup(BackupType.CLOUD);
            dismissAllowingStateLoss();
        });

        // This option is hidden when remote config disables cloud backup, so only sharing stays
        // available.
        if (!RemoteConfig.isCloudBackupEnabled()) {
            Utils.goneView(uploadCloudView);
        }

        View shareView = view.findViewById(R.id.share_backup_file);
        shareView.setOnClickListener(v -> {
            fragment.shareBackup();
            dismissAllowingStateLoss();
        });

        return view;
    }
}
