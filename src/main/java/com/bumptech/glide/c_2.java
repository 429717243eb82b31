package com.bumptech.glide;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.reminders.ActionClickListener;
import app.reminders.AlarmPermissionTimer;
import app.reminders.BackupNotificationListener;
import app.reminders.ChinaPhoneCheckCallback;
import app.reminders.OverlayPermissionTimer;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;
import java.util.Date;

/**
 * Remote configuration access and the warning bar of the main screen. The checks run as a chain:
 * notification permission (checkNotificationPermission), exact alarms (checkExactAlarmPermission),
 * drawing over other apps (checkOverlayPermission), phones that stop background work
 * (checkBackgroundWorkPhone), then the auto-backup reminder (R). Each shows at most one bar.
 */
public final class c_2 {

    private static FirebaseRemoteConfig remoteConfig;

    /**
     * The remote configuration, given the app's defaults on first use.
     */
    public static synchronized FirebaseRemoteConfig s0() {
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        }
        return remoteConfig;
    }

    public static String u0(String key) {
        return s0().getString(key);
    }

    /**
     * Whether backup to the cloud is offered.
     */
    public static boolean w0() {
        return s0().getBoolean("feature_cloud_backup_is_enabled");
    }

    /**
     * Shows a bar when notifications may not be posted (API 33+) or, on API 34+, may not open full
     * screen; returns true when it did. Otherwise a bar shown for this earlier is closed.
     */
    public static boolean checkNotificationPermission(MainActivity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                h0(activity, activity.getString(R.string.warning_notification_permission), "tag_notification_permission", new ActionClickListener(activity, 3), null, R.drawable.ic_enable_permission, R.color.warning_bar_permission);
                return true;
            }
            if (Build.VERSION.SDK_INT >= 34 && !manager.canUseFullScreenIntent()) {
                h0(activity, activity.getString(R.string.warning_notification_permission), "tag_notification_permission", new ActionClickListener(activity, 4), null, R.drawable.ic_enable_permission, R.color.warning_bar_permission);
                return true;
            }
            View bar = activity.findViewById(R.id.bar_notification);
            if (bar.getVisibility() == View.VISIBLE && "tag_notification_permission".equals(bar.getTag())) {
                CommonUtils.collapseView(bar, null);
            }
        }
        return false;
    }

    /**
     * From API 31 waits for the exact-alarm permission; otherwise goes on with checkOverlayPermission.
     */
    public static void checkExactAlarmPermission(MainActivity activity) {
        if (Build.VERSION.SDK_INT >= 31) {
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            new AlarmPermissionTimer(new boolean[]{false}, alarmManager, activity).start();
        } else {
            checkOverlayPermission(activity);
        }
    }

    /**
     * Above API 28 waits for the permission to draw over other apps; otherwise goes on with checkBackgroundWorkPhone.
     */
    public static void checkOverlayPermission(MainActivity activity) {
        if (Build.VERSION.SDK_INT > 28) {
            new OverlayPermissionTimer(new boolean[]{false}, activity).start();
        } else {
            checkBackgroundWorkPhone(activity);
        }
    }

    /**
     * Until the notification warning was handled, matches this phone against the remote list;
     * afterwards goes on with the auto-backup reminder.
     */
    public static void checkBackgroundWorkPhone(MainActivity activity) {
        if (CommonUtils.getBooleanPref(activity, activity.getString(R.string.pref_enable_notification), false)) {
            R(activity);
            return;
        }
        FirebaseRemoteConfig config = s0();
        config.fetch().addOnCompleteListener(new ChinaPhoneCheckCallback(config, activity, Build.MANUFACTURER, Build.MODEL));
    }

    /**
     * Reminds a paying user to back up to the cloud when the last reminder is 30 days old or more.
     */
    public static void R(MainActivity activity) {
        if (!CommonUtils.getBooleanPref(activity, activity.getString(R.string.key_purchase_state), false) || !w0()) {
            return;
        }
        Calendar now = Calendar.getInstance();
        Date last = CommonUtils.parseDate(CommonUtils.getStringPref(activity, activity.getString(R.string.pref_auto_backup_show_screen), null), "yyyy-MM-dd HH:mm:ss");
        if (last != null) {
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTime(last);
            if (CommonUtils.daysBetween(lastCalendar, now) < 30) {
                return;
            }
        }
        h0(activity, activity.getString(R.string.warning_auto_backup), "tag_auto_backup", new BackupNotificationListener(activity, now, 0), new BackupNotificationListener(activity, now, 1), R.drawable.ic_backup_warning, R.color.warning_bar_default);
    }

    /**
     * Shows the warning bar with the message, icon and colour given; a new warning replaces the
     * one shown. Without a cancel listener the close button is hidden.
     */
    public static void h0(MainActivity activity, String message, String tag, View.OnClickListener listener, View.OnClickListener cancelListener, int iconRes, int colorRes) {
        if (activity.isFinishing()) {
            return;
        }
        View bar = activity.findViewById(R.id.bar_notification);
        CommonUtils.expandView(bar);
        bar.setOnClickListener(listener);
        bar.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        bar.setTag(tag);
        ((TextView) bar.findViewById(R.id.wariningText)).setText(message);
        ((ImageView) bar.findViewById(R.id.warningImage)).setImageResource(iconRes);
        View close = bar.findViewById(R.id.closeWarning);
        if (cancelListener == null) {
            CommonUtils.hideView(close);
        } else {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(cancelListener);
        }
    }
}
