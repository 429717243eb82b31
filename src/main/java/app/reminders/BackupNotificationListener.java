/*
 * Handles the two buttons of the auto-backup reminder: kind 0 opens BackupFragment, and any other
 * kind just dismisses it. Both paths hide bar_notification and log a backup_notification event.
 * Both also store, ISO-formatted under the auto-backup show-screen preference, the time held by
 * the Calendar passed in at construction, read when the click happens.
 */
package app.reminders;

import android.view.View;

import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

import java.util.Calendar;

import app.backup.BackupFragment;
import app.ui.CommonUtils;

public final class BackupNotificationListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Calendar calendar;

    /**
     * kind 0 selects the open action; every other value is treated as close.
     */
    public BackupNotificationListener(MainActivity mainActivity, Calendar calendar, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                t_2.getAnalytics(mainActivity).logEvent("backup", "backup_notification", "backup_notification_clicked");
                mainActivity.showFragment(new BackupFragment());
                // The preference is written after the fragment is shown. The close path uses the
                // same key and the same Calendar, so either button records the same timestamp.
                CommonUtils.putStringPref(mainActivity, mainActivity.getString(R.string.pref_auto_backup_show_screen), CommonUtils.formatIsoDateTime(calendar.getTime()));
                View viewById = mainActivity.findViewById(R.id.bar_notification);
                viewById.setVisibility(View.GONE);
                if (viewById.getVisibility() == View.VISIBLE && viewById.getTag() == "tag_auto_backup") {
                    CommonUtils.collapseView(viewById, null);
                    return;
                }
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                View viewById2 = mainActivity2.findViewById(R.id.bar_notification);
                viewById2.setVisibility(View.GONE);
                if (viewById2.getVisibility() == View.VISIBLE && viewById2.getTag() == "tag_auto_backup") {
                    CommonUtils.collapseView(viewById2, null);
                }
                t_2.getAnalytics(mainActivity2).logEvent("backup", "backup_notification", "backup_notification_closed");
                CommonUtils.putStringPref(mainActivity2, mainActivity2.getString(R.string.pref_auto_backup_show_screen), CommonUtils.formatIsoDateTime(calendar.getTime()));
                return;
        }
    }
}
