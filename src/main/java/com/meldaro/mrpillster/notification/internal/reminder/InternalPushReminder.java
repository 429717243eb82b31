/*
 * Base for one-shot internal push reminders: subclasses react to events in handle() and call
 * schedule(), cancel() and markSaved(). Each reminder has a preference key from a string resource,
 * used for the saved flag and, with a "scheduled_" prefix, for the scheduled flag. Its PushType
 * ordinal is both the broadcast extra and the PendingIntent request code, which lets cancel()
 * match the alarm that schedule() set.
 */
package com.meldaro.mrpillster.notification.internal.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meldaro.mrpillster.events.payload.Event;
import push.PushType;
import com.meldaro.mrpillster.util.DateUtils;
import com.meldaro.mrpillster.util.Preconditions2;
import com.meldaro.mrpillster.util.Prefs;
import com.meldaro.mrpillster.notifications.RemoteConfigHelper;

import java.util.Calendar;
import java.util.Date;

public abstract class InternalPushReminder {

    Context context;

    String key;
    PushType type;
    /**
     * Boxed so null means not yet loaded; isSaved fills it lazily and markSaved keeps it in step
     * with the stored value.
     */
    private Boolean saved;

    InternalPushReminder(Context context, int keyResourceId, PushType type) {
        this.context = Preconditions2.requireContext(context);
        this.key = context.getString(keyResourceId);
        this.type = type;
    }

    /**
     * Check if this push was already saved
     *
     * @return true if saved
     */
    public final boolean isSaved() {
        if (saved == null) {
            saved = Prefs.getBoolean2(context, key, false);
        }
        return saved;
    }

    /**
     * Update stored status to saved
     */
    public final void markSaved() {
        new StringBuilder("InternalPush: saving ").append(type);
        saved = true;
        Prefs.putBoolean2(context, key, true);
    }

    /**
     * Schedule alarm to show this internal push
     *
     * @param daysFromToday number of days from today to show
     */
    public final void schedule(int daysFromToday) {
        new StringBuilder("InternalPush: scheduling ").append(type);
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DATE, daysFromToday);
        DateUtils.truncateTime(time);
        // The hour comes from remote config; for example, daysFromToday 1 and a value of 9 give 9
        // o'clock on the next calendar day.
        time.set(Calendar.HOUR_OF_DAY,
                (int) RemoteConfigHelper.getInstance().getLong("android_internal_push_time", "configns:firebase"));

        Intent intent = new Intent("com.meldaro.mrpillster.INTERNAL_PUSH");
        // Receivers get the type as an ordinal, so reordering PushType constants changes what
        // pending alarms decode to.
        intent.putExtra("com.meldaro.mrpillster.internal_push_type", type.ordinal());
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this type before creating the
        // new one.
        PendingIntent sender = PendingIntent.getBroadcast(context, type.ordinal(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Date date = time.getTime();
        new StringBuilder("!!! Scheduling inexact for: ").append(date);
        // RTC_WAKEUP fires at wall-clock time and wakes the device; set() may be delivered
        // inexactly on newer Android versions.
        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), sender);

        // Nothing here clears this flag, not even cancel().
        Prefs.putBoolean2(context, "scheduled_" + key, true);
    }

    /**
     * Cancel all scheduled alarms with this type
     */
    public final void cancel() {
        new StringBuilder("InternalPush: cancelling ").append(type);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.meldaro.mrpillster.INTERNAL_PUSH");
        // The intent lacks the extra, but PendingIntent matching ignores extras, so the action and
        // request code alone find the alarm from schedule().
        PendingIntent sender = PendingIntent.getBroadcast(context, type.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(sender);
    }

    /**
     * Main logic
     *
     * @param event just happened
     */
    public abstract void handle(Event event);

}
