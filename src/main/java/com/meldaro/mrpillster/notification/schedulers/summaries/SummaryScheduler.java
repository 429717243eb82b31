/*
 * Keeps one exact alarm, request code 2, for the next summary broadcast to SummaryReceiver,
 * choosing between the default morning and evening times. The public schedule picks the time of
 * day, cancels the existing alarm and tags the intent as morning or not. The private schedule then
 * sets the new alarm where exact alarms are allowed.
 */
package com.meldaro.mrpillster.notification.schedulers.summaries;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.AlarmManagerCompat;

import com.meldaro.mrpillster.utils.DateUtils;
import app.ui.CommonUtils;

import java.util.Calendar;
import java.util.Date;

public class SummaryScheduler {

    public void schedule(@NonNull Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.meldaro.mrpillster.SCHEDULE_SUMMARY");

        Calendar calendarNow = Calendar.getInstance();
        Date date = CommonUtils.getDefaultMorningTime(context);
        Date dateLunch = CommonUtils.getDefaultEveningTime(context);

        // With only a morning time, that time is used. With no morning time, dateLunch keeps the
        // evening value, which may itself be null.
        if (date != null) {
            if (dateLunch == null) {
                dateLunch = date;
            } else {
                // Both bounds start at the whole minute, so when a summary fires within its minute
                // "now" lies past it and the other time is chosen.
                Calendar calendarFrom = DateUtils.clearSeconds(Calendar.getInstance());
                Calendar calendarTo = DateUtils.clearSeconds(Calendar.getInstance());
                // The bounds are ordered so that calendarFrom takes the earlier of the two Dates,
                // whichever setting it came from.
                if (dateLunch.before(date)) {
                    calendarFrom.set(Calendar.HOUR_OF_DAY, dateLunch.getHours());
                    calendarFrom.set(Calendar.MINUTE, dateLunch.getMinutes());
                    calendarTo.set(Calendar.HOUR_OF_DAY, date.getHours());
                    calendarTo.set(Calendar.MINUTE, date.getMinutes());
                } else {
                    calendarFrom.set(Calendar.HOUR_OF_DAY, date.getHours());
                    calendarFrom.set(Calendar.MINUTE, date.getMinutes());
                    calendarTo.set(Calendar.HOUR_OF_DAY, dateLunch.getHours());
                    calendarTo.set(Calendar.MINUTE, dateLunch.getMinutes());
                }

                // Example: morning 08:00, evening 20:00. At 12:00, now lies between the bounds and
                // 20:00 is chosen. At 07:00 or 21:00 the earlier bound, 08:00, is chosen; at 21:00
                // it is moved to tomorrow below.
                if (calendarNow.after(calendarFrom) && calendarNow.before(calendarTo)) {
                    dateLunch = calendarTo.getTime();
                } else {
                    dateLunch = calendarFrom.getTime();
                }
            }
        }

        intent.setClass(context, SummaryReceiver.class);
        // The cancel comes before the null return, so even with no time set any pending summary
        // alarm is removed.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, true));
        alarmManager.cancel(pendingIntent);

        if (dateLunch == null) return;

        // The receiver is told whether the chosen time of day is the morning one.
        intent.putExtra("com.meldaro.mrpillster.is_morning_summary", date != null && dateLunch.getHours() == date.getHours() && dateLunch.getMinutes() == date.getMinutes());

        Calendar calendar = Calendar.getInstance();
        Calendar calendarNext = DateUtils.clearSeconds(Calendar.getInstance());
        calendarNext.set(Calendar.HOUR_OF_DAY, dateLunch.getHours());
        calendarNext.set(Calendar.MINUTE, dateLunch.getMinutes());
        // A time already passed today moves to tomorrow. calendarNext has its seconds cleared and
        // calendar does not, so at 08:30:15 a target of 08:30 counts as passed and fires tomorrow
        // at 08:30.
        if (calendarNext.before(calendar)) {
            calendarNext.add(Calendar.DAY_OF_MONTH, 1);
        }

        schedule(calendarNext, alarmManager, context, intent);
    }

    private void schedule(@NonNull Calendar calendar, @NonNull AlarmManager alarmManager, @NonNull Context context, @NonNull Intent intent) {
        // On Android 12 and later the alarm is set only if exact alarms are permitted. Otherwise
        // nothing is scheduled, and the old alarm has already been cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                // The PendingIntent is built after the morning extra was added;
                // FLAG_CANCEL_CURRENT makes it carry that extra rather than an older one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, true));
                AlarmManagerCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        } else {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, true));
            AlarmManagerCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

}
