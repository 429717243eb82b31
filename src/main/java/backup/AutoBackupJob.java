package backup;

import android.content.Context;

import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.R;

import java.util.Calendar;

import app.ui.CommonUtils;
import support.ContextHolder;

/**
 * The automatic cloud backup, started with the main screen: while the auto-backup switch is on,
 * the database goes to the cloud once a day. The drawer handler (t_2) hears the result: it stores
 * the date of a backup that worked, or logs the failure and runs onFailure.
 */
public class AutoBackupJob implements Runnable {
    /** A support.ContextHolder with the application context. */
    public Object contextHolder;
    /** A Runnable run after a failed backup. */
    public Object onFailure;

    public AutoBackupJob(Context context, Runnable onFailure) {
        ContextHolder holder = new ContextHolder();
        holder.context = context.getApplicationContext();
        this.contextHolder = holder;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        Context context = (Context) ((ContextHolder) contextHolder).context;
        if (!CommonUtils.getBooleanPref(context, context.getString(R.string.settings_cloud_backup_key), false)) {
            return;
        }
        // The stored date is written in the same format, so an equal string means today.
        String today = CommonUtils.formatDate(Calendar.getInstance().getTime());
        if (today.equals(CommonUtils.getStringPref(context, context.getString(R.string.key_last_auto_backup_date), null))) {
            return;
        }
        new BackupClient(context).backup(new t_2(this, 27));
    }
}
