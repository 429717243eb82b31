package app.handlers;

import android.content.Context;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.utils.Config;

import app.backup.BackupFragment;
import app.backup.BackupStatusListener;
import app.schedule.list.CalendarFragment;
import app.ui.CommonUtils;

/**
 * Posted by the calendar fragment (kind 12) to reload the day pages already made and bring the day
 * pager back to today, page TODAY_PAGE. The move is animated only from a page a week or less away.
 * Kind 7: the backup screen signed in and repeats the cloud action that waited for it (value is the
 * request code: 0 upload, 1 restore, 3 delete, 2 show the backup details, after which cloud backup
 * counts as on). Kind 8: an automatic backup failed, so the main screen shows its backup reminder.
 */
public final class DelayedScrollRunnable implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public DelayedScrollRunnable(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                BackupFragment fragment = (BackupFragment) target;
                if (value == 0) {
                    fragment.backupManager.uploadDatabase(new BackupStatusListener(fragment, 2));
                } else if (value == 1) {
                    fragment.restoreFromCloud();
                } else if (value == 3) {
                    fragment.deleteFromCloud();
                } else {
                    Context context = fragment.getContext();
                    CommonUtils.putBooleanPref(context, context.getString(R.string.settings_cloud_auto_backup_key), true);
                    fragment.syncCloud();
                }
                break;
            case 12:
                ((CalendarFragment) target).pager.getAdapter().notifyDataSetChanged();
                ((CalendarFragment) target).pager.setCurrentItem(Config.TODAY_PAGE, Math.abs(value - Config.TODAY_PAGE) <= 7);
                break;
            case 8:
                com.bumptech.glide.c_2.R((MainActivity) target);
                break;
            default:
                break;
        }
    }
}
