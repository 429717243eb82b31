/*
 * Reacts to sign-in and upload outcomes for BackupFragment. On sign-in success, mode 0 stores the
 * auto-backup pref and refreshes the cloud details. Other modes refresh only when c_2.w0() returns
 * true. On sign-in failure, mode 0 always asks for sign-in again, while other modes ask only when
 * auto backup is on. On upload completion it reports a failure, refreshes the details and stores
 * the time of a successful upload.
 */
package app.backup;

import android.content.Context;

import com.meldaro.mrpillster.R;

import java.util.Calendar;

import app.ui.CommonUtils;
import snackbar.SnackbarUtils;

public final class BackupStatusListener implements SignInCallback, BackupResultListener {
    public final int mode;
    public final BackupFragment fragment;

    public BackupStatusListener(BackupFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public void onFailed() {
        switch (mode) {
            case 0:
                // Code 2 is picked up in onActivityResult, like the sign-in request from
                // syncCloud.
                this.fragment.backupManager.requestSignIn(2);
                break;
            default:
                BackupFragment fragment = this.fragment;
                Context context = fragment.getContext();
                if (CommonUtils.getBooleanPref(context, context.getString(R.string.settings_cloud_auto_backup_key), false)) {
                    fragment.backupManager.requestSignIn(2);
                } else {
                    // Without auto backup the failure is silent, and loading simply ends.
                    fragment.setLoading(false);
                }
                break;
        }
    }

    @Override
    public void onBackupFinished(boolean success) {
        BackupFragment fragment = this.fragment;
        // A screen that was left while the upload ran is not updated.
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        if (!success) {
            com.google.android.material.internal.t_2.getAnalytics(fragment.getContext())
                    .logEvent("backup", "backup_actions_failed", "backup_actions_failed_backup_cloud");
            String snackBarText = fragment.getString(R.string.error_could_not_backup_data);
            SnackbarUtils.make(fragment.getView(), snackBarText, 0).show();
        }
        // syncCloud turns loading back on, so the refresh runs behind the progress view whether or
        // not the upload succeeded.
        fragment.syncCloud();
        // The time is stored only when the upload succeeded, as an ISO date-time of the current
        // moment.
        if (success) {
            CommonUtils.putStringPref(fragment.getContext(), fragment.getString(R.string.cloud_last_backup_key),
                    CommonUtils.formatIsoDateTime(Calendar.getInstance().getTime()));
        }
    }

    @Override
    public void success() {
        switch (mode) {
            case 0:
                BackupFragment fragment = this.fragment;
                Context context = fragment.getContext();
                // Storing true means a later silent sign-in failure in mode 1 will ask for sign-in
                // again.
                CommonUtils.putBooleanPref(context, context.getString(R.string.settings_cloud_auto_backup_key), true);
                fragment.syncCloud();
                break;
            default:
                // The cloud details are shown only while cloud backup is enabled.
                if (com.bumptech.glide.c_2.w0()) {
                    this.fragment.syncCloud();
                }
                break;
        }
    }
}
