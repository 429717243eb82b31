/*
 * Builds a sheet with a single delete option that opens a confirmation alert. Only on the alert's
 * positive button does it ask the BackupFragment, found by its class-name tag, to delete the cloud
 * backup and then dismiss the sheet.
 */
package com.meldaro.mrpillster.backup;

import android.app.AlertDialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.bottomsheets.AbstractBottomSheetDialog;

public class BackupDeleteBottomSheet extends AbstractBottomSheetDialog {

    @Override
    public View getContentView() {
        View view = View.inflate(getContext(), R.layout.backup_delete_cloud_view, null);

        BackupFragment fragment = (BackupFragment) getFragmentManager().findFragmentByTag(BackupFragment.class.getName());

        view.findViewById(R.id.delete_cloud).setOnClickListener(v -> {
            showWarningDialog(() -> {
                fragment.deleteCloudBackup();
                // Dismissal sits inside the confirmed action, so cancelling the alert leaves the
                // sheet open.
                dismissAllowingStateLoss();
            });
        });

        return view;
    }

    /**
     * showWarningDialog reads its message through this method rather than from the resource
     * directly.
     */
    public int getWarningMessage() {
        return R.string.cloud_backup_warning;
    }

    public void showWarningDialog(@NonNull Runnable action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.error_title);
        builder.setMessage(getWarningMessage());
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.long_repeat_all, (dialog, which) -> action.run());
        builder.show();
    }
}
