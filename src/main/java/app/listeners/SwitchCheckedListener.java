package app.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import com.meldaro.mrpillster.R;

import app.backup.BackupFragment;
import app.backup.BackupStatusListener;
import app.ui.CommonUtils;

/**
 * Listener of a switch, merged by kind. Kind 1: the automatic backup switch of the backup screen;
 * the choice is stored, and turning it on signs in to the cloud, which then counts as on.
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public SwitchCheckedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 1:
                BackupFragment fragment = (BackupFragment) target;
                Context context = fragment.getContext();
                CommonUtils.putBooleanPref(context, context.getString(R.string.settings_cloud_backup_key), isChecked);
                if (isChecked) {
                    com.google.android.material.internal.t_2.getAnalytics(context).logEvent("backup", "backup_settings", "backup_settings_auto_on");
                    fragment.backupManager.signInSilently(new BackupStatusListener(fragment, 0));
                }
                break;
            default:
                break;
        }
    }
}
