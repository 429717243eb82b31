/*
 * Receives the outcome of backup and restore work and updates the BackupFragment that created it.
 * onFinished reports a failed read and then refreshes the cloud details through syncCloud.
 * showLastBackup fills the detail and summary texts. onRestoreStatus logs failures and ends
 * loading. The fragment passes mode 0 for a restore from a picked file, and 1, 2 or 3 for its
 * cloud actions.
 */
package app.backup;

import android.text.format.DateUtils;
import android.view.View;

import com.meldaro.mrpillster.R;

import java.util.Date;

import snackbar.SnackbarUtils;

public final class BackupCallback {
    /**
     * Only onRestoreStatus reads this. With 0, file-restore failures are logged by result ordinal;
     * with any other value, only RestoreResult.FAILED is logged, as a cloud failure.
     */
    public final int mode;
    public final BackupFragment fragment;

    public BackupCallback(BackupFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    public void onFinished(boolean success) {
        BackupFragment fragment = this.fragment;
        // The snackbar needs an attached fragment with a view, but syncCloud below runs either
        // way.
        if (!success && fragment.isAdded() && fragment.getView() != null) {
            SnackbarUtils.make(
                    fragment.getView(), fragment.getString(R.string.error_could_not_read_backup), 0).show();
        }
        fragment.syncCloud();
    }

    public void showLastBackup(String filename, Date date) {
        BackupFragment fragment = this.fragment;
        // A detached fragment is left untouched, so its loading state stays as it was.
        if (fragment.isAdded()) {
            fragment.setLoading(false);
            fragment.detailText.setVisibility(View.VISIBLE);
            // A missing date or name is shown as a read error and hides the summary.
            // CloudCompleteListener passes both as null when a Drive step fails.
            if (date == null || filename == null) {
                fragment.detailText.setText(R.string.error_could_not_read_backup);
                fragment.summaryText.setVisibility(View.GONE);
                return;
            }
            fragment.detailText.setText(R.string.title_cloud_backup_detail);
            // The summary has two lines: the date formatted with the flags 131093, then the file
            // name or path.
            String backupText = DateUtils.formatDateTime(
                    fragment.getContext(), date.getTime(), 131093) + "\n" + filename;
            fragment.summaryText.setText(backupText);
            fragment.summaryText.setVisibility(View.VISIBLE);
        }
    }

    public void onRestoreStatus(RestoreResult result) {
        switch (mode) {
            case 0:
                BackupFragment fragment = this.fragment;
                // This matches by ordinal, so reordering the RestoreResult constants changes which
                // event is logged. Ordinal 0 and any value above 2 log nothing.
                switch (result.ordinal()) {
                    case 1:
                        com.google.android.material.internal.t_2.getAnalytics(
                                fragment.getContext()).logEvent(
                                "backup", "backup_actions_failed", "backup_actions_failed_restore_file_invalid");
                        break;
                    case 2:
                        com.google.android.material.internal.t_2.getAnalytics(
                                fragment.getContext()).logEvent(
                                "backup", "backup_actions_failed", "backup_actions_failed_restore_file");
                        break;
                }
                // Loading ends here whatever the result was.
                fragment.setLoading(false);
                break;
            default:
                RestoreResult failed = RestoreResult.FAILED;
                BackupFragment fragment2 = this.fragment;
                if (result == failed) {
                    com.google.android.material.internal.t_2.getAnalytics(
                            fragment2.getContext()).logEvent(
                            "backup", "backup_actions_failed", "backup_actions_failed_restore_cloud");
                }
                fragment2.setLoading(false);
                break;
        }
    }
}
