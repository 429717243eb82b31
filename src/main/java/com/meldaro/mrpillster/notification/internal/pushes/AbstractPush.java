/*
 * Base for one-off in-app reminders. Each holds a context, a preference key read from a string
 * resource, and a push type whose ordinal serves as the PendingIntent request code. Subclasses
 * react in event() by calling scheduleIn, cancel and saveShown. A shown flag and a scheduled flag
 * live in preferences, under the key and under "scheduled_" plus the key.
 */
package com.meldaro.mrpillster.notification.internal.pushes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.meldaro.mrpillster.events.custom.AppEvent;
import push.PushType;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.Preconditions;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.Utils;
import com.meldaro.mrpillster.utils.remoteconfig.RemoteConfig;

import java.util.Calendar;

public abstract class AbstractPush {

    private Context context;
    private String key;
    private PushType type;

    /**
     * Cached copy of the shown preference; it stays null until isShown() first reads it.
     */
    private Boolean isShown;

    public AbstractPush(Context context, @StringRes int keyId, PushType type) {
        this.context = Preconditions.checkContext(context);
        this.key = context.getString(keyId);

        this.type = type;
    }

    public final void cancel() {
        AppLogger.e("InternalPush: cancelling " + type);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.meldaro.mrpillster.INTERNAL_PUSH");
        // No extra is added here. PendingIntent matching ignores extras, so the same action and
        // request code still find the alarm set by scheduleIn.
        PendingIntent pi = PendingIntent.getBroadcast(context, type.ordinal(), intent, Utils.getPendingFlags(PendingIntent.FLAG_UPDATE_CURRENT, true));

        am.cancel(pi);
    }

    public abstract void event(AppEvent event);

    public final PushType getType() {
        return type;
    }

    public boolean isScheduled() {
        return Prefs.getBoolean(context, "scheduled_" + key, false);
    }

    public final boolean isShown() {
        if (isShown == null) isShown = Prefs.getBoolean(context, key, false);
        return isShown;
    }

    public final void saveShown() {
        AppLogger.e("InternalPush: saving " + type);

        // Updating the cache as well keeps isShown() from returning a stale false after its first
        // read.
        this.isShown = true;
        Prefs.save(context, key, true);
    }

    public final void scheduleIn(int days) {
        AppLogger.e("InternalPush: scheduling " + type);

        // Example: scheduleIn(1) on the 5th, with a remote push time of 10, targets the 6th at
        // hour 10, after DateUtils.clearTime has run on the calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        DateUtils.clearTime(calendar);
        calendar.set(Calendar.HOUR_OF_DAY, (int) RemoteConfig.getInternalPushTime());

        Intent intent = new Intent("com.meldaro.mrpillster.INTERNAL_PUSH");
        intent.putExtra("com.meldaro.mrpillster.internal_push_type", type.ordinal());
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this type, so the newly built
        // intent with its type extra is the one used.
        PendingIntent pi = PendingIntent.getBroadcast(context, type.ordinal(), intent, Utils.getPendingFlags(PendingIntent.FLAG_CANCEL_CURRENT, true));
        Utils.scheduleInexactAlarm(context, calendar.getTime(), pi);

        Prefs.save(context, "scheduled_" + key, true);
    }

}
