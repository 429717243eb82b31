/*
 * Base class for one-shot internal pushes: subclasses feed app events into onEvent and respond
 * with schedule, cancel and markSaved. schedule sets an inexact wake-up alarm a number of days
 * ahead, at the hour read from remote config. The alarm broadcasts an INTERNAL_PUSH intent tagged
 * with the push type's ordinal. The string resource key is stored as the done flag and also
 * prefixes the scheduled_ flag.
 */
package com.meldaro.mrpillster.notification.internal.schedules;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meldaro.mrpillster.analytics.events.NotificationEvent;
import com.meldaro.mrpillster.notification.internal.InternalNotifyReceiver.PushType;
import com.meldaro.mrpillster.settings.DateHelper;
import com.meldaro.mrpillster.settings.Preconditions2;
import com.meldaro.mrpillster.settings.PrefsHelper;
import com.meldaro.mrpillster.utils.config.RemoteConfigHelper;

import java.util.Calendar;
import java.util.Date;

public abstract class ScheduledPush {

    Context context;
    String key;
    PushType type;

    /**
     * Null until the first isSaved call; afterwards it mirrors the preference, so storage is read
     * at most once per instance.
     */
    private Boolean savedFlag;

    ScheduledPush(Context context, int keyResId, PushType type) {
        this.context = Preconditions2.requireContext(context);
        this.key = context.getString(keyResId);
        this.type = type;
    }

    public abstract void onEvent(NotificationEvent notificationEvent);

    final void schedule(int days) {
        new StringBuilder().append("InternalPush: scheduling ").append(type);
        // Берем календарь
        Calendar calendar = Calendar.getInstance();
        // Смещаемся на necessary days
        calendar.add(Calendar.DAY_OF_MONTH, days);
        DateHelper.startOfDay(calendar);
        // Выставляем час из удалённого конфига
        calendar.set(Calendar.HOUR_OF_DAY, (int) RemoteConfigHelper.getInstance()
                .getLong("android_internal_push_time", "configns:firebase"));
        // Интент для пендинга
        Intent intent = new Intent("com.meldaro.mrpillster.INTERNAL_PUSH");
        // The ordinal is also the request code, so each push type has its own alarm slot and
        // FLAG_CANCEL_CURRENT replaces an earlier alarm of that type.
        intent.putExtra("com.meldaro.mrpillster.internal_push_type", type.ordinal());
        // Создаём пендинг
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type.ordinal(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Ставим неточный будильник
        Context alarmContext = context;
        Date time = calendar.getTime();
        new StringBuilder().append("!!! Scheduling inexact for: ").append(time);
        ((AlarmManager) alarmContext.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC_WAKEUP, time.getTime(), pendingIntent);
        // Set even if an alarm was already pending; cancel never clears it.
        PrefsHelper.putBoolean2(context, "scheduled_" + key, true);
    }

    // Флаг завершения, кэшируется после первого чтения
    final boolean isSaved() {
        if (savedFlag == null) {
            savedFlag = PrefsHelper.getBoolean2(context, key, false);
        }
        return savedFlag;
    }

    final void markSaved() {
        new StringBuilder().append("InternalPush: saving ").append(type);
        savedFlag = true;
        PrefsHelper.putBoolean2(context, key, true);
    }

    public final void cancel() {
        new StringBuilder().append("InternalPush: cancelling ").append(type);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.meldaro.mrpillster.INTERNAL_PUSH");
        // Same action and request code as in schedule; PendingIntent matching ignores extras, so
        // this finds the scheduled alarm without the type extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type.ordinal(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }
}
