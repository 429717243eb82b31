/*
 * Runs a reminder flow for one push type. handleEvent receives app events and, depending on mode
 * and the event kind, books a one-shot alarm that broadcasts an internal push intent, cancels that
 * alarm, or marks the flow finished. Completion is cached in completed and stored under prefKey,
 * so once it is set every later event is ignored, including by new instances. cancelAlarm and
 * scheduleAfter build PendingIntents with the same action, package and request code, which is what
 * lets the cancel find the booked alarm.
 */
package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.db.DatabaseHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import alerts.AlertDialogBuilder;
import push.PushType;
import app.ui.CommonUtils;
import util.VisibilityState;

public final class AlarmScheduler {
    public final Context context;
    /**
     * Resolved from a string resource id; it names the completion preference and, with the
     * scheduled_ prefix, the booked-alarm preference.
     */
    public final String prefKey;
    /**
     * Its ordinal is both the PendingIntent request code and the broadcast extra, giving each push
     * type its own alarm slot.
     */
    public final PushType type;
    /**
     * 0 selects the rules based on profile count; any other value selects the rules based on the
     * first profile's recipe count.
     */
    public final int mode;
    /**
     * Null until handleEvent first reads the preference; markCompleted sets it to true.
     */
    public Boolean completed;

    public AlarmScheduler(Context context, int i, PushType pushType, int i2) {
        this.mode = i2;
        if (context == null) {
            throw new NullPointerException("Context cannot be null");
        }
        this.context = context;
        this.prefKey = context.getString(i);
        this.type = pushType;
    }

    public final void cancelAlarm() {
        Objects.toString(this.type);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.meldaro.mrpillster.INTERNAL_PUSH");
        intent.setPackage(this.context.getPackageName());
        // The action and request code match those used in scheduleAfter, so this cancels that
        // alarm. PendingIntent matching ignores extras.
        alarmManager.cancel(PendingIntent.getBroadcast(this.context, this.type.ordinal(), intent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, true)));
    }

    // Reacts to an app event; mode selects which set of trigger rules applies
    public final void handleEvent(AlertDialogBuilder event) {
        switch (this.mode) {
            case 0:
                if (this.completed == null) {
                    this.completed = Boolean.valueOf(CommonUtils.getBooleanPref(this.context, this.prefKey, false));
                }
                if (!this.completed) {
                    DatabaseHelper databaseHelper = e_2.a_5;
                    // More than one profile ends the flow at once, whatever the event kind.
                    if (databaseHelper.countProfiles() > 1) {
                        cancelAlarm();
                        markCompleted();
                        return;
                    }
                    int eventKind = VisibilityState.ordinalOf(event.kind);
                    if (eventKind != 5) {
                        if (eventKind == 11) {
                            // Only marks completion; any alarm already booked stays in place.
                            if (event.payload == this.type) {
                                markCompleted();
                                return;
                            }
                        } else {
                            // Kinds 8 and 9 cancel and complete; every kind other than 5, 8, 9 and
                            // 11 is ignored.
                            if (eventKind != 8 && eventKind != 9) {
                                return;
                            }
                            cancelAlarm();
                            markCompleted();
                            return;
                        }
                    } else {
                        StringBuilder sb = new StringBuilder("scheduled_");
                        sb.append(this.prefKey);
                        // The scheduled_ guard stops repeated kind-5 events from rebooking, which
                        // would move the alarm forward each time.
                        if (!CommonUtils.getBooleanPref(this.context, sb.toString(), false)) {
                            scheduleAfter(3);
                            return;
                        }
                        return;
                    }
                }
                return;
            default:
                if (this.completed == null) {
                    this.completed = Boolean.valueOf(CommonUtils.getBooleanPref(this.context, this.prefKey, false));
                }
                if (!this.completed) {
                    DatabaseHelper helper = e_2.a_5;
                    // Any recipe on the first profile ends the flow, as the profile count does in
                    // mode 0.
                    if (helper.countRecipes(helper.getFirstProfile()) > 0) {
                        cancelAlarm();
                        markCompleted();
                        return;
                    }
                    int kind = VisibilityState.ordinalOf(event.kind);
                    // Kind 0 books one day out with no scheduled_ check, so each kind-0 event
                    // replaces the earlier alarm.
                    if (kind != 0) {
                        if (kind == 1) {
                            cancelAlarm();
                            markCompleted();
                            return;
                        } else {
                            // Completes only when the payload is this same push type; other kinds
                            // are ignored.
                            if (kind == 11 && event.payload == this.type) {
                                markCompleted();
                                return;
                            }
                            return;
                        }
                    }
                    scheduleAfter(1);
                    return;
                }
                return;
        }
    }

    /**
     * Stores completion but leaves any booked alarm alone; handleEvent calls cancelAlarm first
     * wherever the alarm must go.
     */
    public final void markCompleted() {
        Objects.toString(this.type);
        this.completed = Boolean.TRUE;
        CommonUtils.putBooleanPref(this.context, this.prefKey, true);
    }

    public final void scheduleAfter(int offsetDays) {
        Objects.toString(this.type);
        Calendar calendar = Calendar.getInstance();
        // Example: offset 3 on a Monday with an hour value of 10 fires Thursday at 10:00.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        CommonUtils.clearTime(calendar);
        // The hour is read as a long and cast to int; Calendar is lenient by default, so an hour
        // of 25 would roll over to 01:00 the next day.
        calendar.set(Calendar.HOUR_OF_DAY, (int) c_2.s0().getLong("android_internal_push_time"));
        Intent intent = new Intent("com.meldaro.mrpillster.INTERNAL_PUSH");
        intent.setPackage(this.context.getPackageName());
        // The type travels as an extra because every type shares one action string.
        intent.putExtra("com.meldaro.mrpillster.internal_push_type", this.type.ordinal());
        // FLAG_CANCEL_CURRENT makes a re-booked alarm replace the earlier one under
        // the same request code.
        PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.type.ordinal(), intent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, true));
        Date time = calendar.getTime();
        Objects.toString(time);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // Type 0 is RTC_WAKEUP. From API 31, exact alarms need the exact-alarm permission, so
        // without it the inexact set is used; earlier versions always use set.
        if (Build.VERSION.SDK_INT >= 31) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExact(0, time.getTime(), broadcast);
            } else {
                alarmManager.set(0, time.getTime(), broadcast);
            }
        } else {
            alarmManager.set(0, time.getTime(), broadcast);
        }
        // Written after booking; mode 0 reads this flag to avoid booking again.
        CommonUtils.putBooleanPref(this.context, "scheduled_" + this.prefKey, true);
    }
}
