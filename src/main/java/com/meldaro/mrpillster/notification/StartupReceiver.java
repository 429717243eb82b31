/*
 * Every broadcast first calls markOverdueAsMissed and refreshActiveSchedules. Then, if the intent
 * names a medication, a measure or both, it cancels each item's tagged notification and passes the
 * loaded event to handleAction, which applies the take, untake, defer or skip action and saves the
 * event. The reminder task then runs through executeParallel with a weak reference to the
 * application context.
 */
package com.meldaro.mrpillster.notification;

import app.platform.compat.ReminderAsyncTask;

import app.ui.CommonUtils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.notification.schedulers.summaries.SummaryScheduler;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.schedule.IntakeEvent;

/**
 * Handles notification action intents for medications and measures, then starts the reminder task
 * and books the next summary. Both run even for a null intent.
 */
public class StartupReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        e_2.a_5.markOverdueAsMissed();
        e_2.a_5.refreshActiveSchedules();
        if (intent != null) {
            // -1 marks an absent id; an intent can carry both ids, and each is handled
            // independently.
            int medication_id = intent.getIntExtra("com.meldaro.mrpillster.medication_id", -1);
            int measure_id = intent.getIntExtra("com.meldaro.mrpillster.measure_id", -1);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (medication_id != -1) {
                // The notification id comes from getNotificationId with true for medications and
                // false for measures, and cancel matches only a notification posted under this
                // same tag.
                int m_id = e_2.a_5.getNotificationId(medication_id, true);
                notificationManager.cancel("com.meldaro.mrpillster.notification_tag", m_id);
                CommonUtils.cancelGroupIfSingle(notificationManager);
                // If getById returns null, handleAction does nothing and nothing is saved.
                handleAction((IntakeEvent) e_2.a_5.getById(Medication.class, medication_id), intent, context);
            }
            if (measure_id != -1) {
                int me_id = e_2.a_5.getNotificationId(measure_id, false);
                notificationManager.cancel("com.meldaro.mrpillster.notification_tag", me_id);
                CommonUtils.cancelGroupIfSingle(notificationManager);
                handleAction((IntakeEvent) e_2.a_5.getById(Measure.class, measure_id), intent, context);
            }
        }
        // The application context is used because the receiver's context is valid only during
        // onReceive, and it is held weakly so the task does not keep it alive.
        Context c = context.getApplicationContext();
        ReminderAsyncTask reminderAsyncTask = new ReminderAsyncTask(1);
        reminderAsyncTask.payload = new WeakReference<>(c);
        CommonUtils.executeParallel(reminderAsyncTask, new Void[0]);
        // Alarms do not outlive a reboot, so the next summary is booked again here as well.
        new SummaryScheduler().schedule(c);
    }

    public static void handleAction(IntakeEvent dosageEvent, Intent intent, Context context) {
        // Applies the notification action from the intent to the event.
        if (dosageEvent != null) {
            if ("com.meldaro.mrpillster.ACTION_TAKE".equals(intent.getAction())) {

                if (intent.hasExtra("com.meldaro.mrpillster.taken_date")) {
                    String takenDate = intent.getStringExtra("com.meldaro.mrpillster.taken_date");
                    Date taken;
                    try {
                        // The pattern uses the default locale and time zone; an unparseable or
                        // absent date throws and is replaced by the current time.
                        taken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(takenDate);
                    } catch (Exception ignored) {
                        taken = new Date();
                    }

                    if (taken != null) {
                        // Seconds are cleared so the stored time has minute precision, for example
                        // 08:15:42 becomes 08:15; the food-action shift receives that same value
                        // before status and takenDate are set.
                        Calendar calendar = CommonUtils.getCalendarFromMillis(taken.getTime());
                        CommonUtils.clearSeconds(calendar);
                        Date chosenTime = calendar.getTime();

                        dosageEvent.shiftFoodActionTime(chosenTime);
                        dosageEvent.status = EventStatus.Taken;
                        dosageEvent.takenDate = chosenTime;
                    } else {
                        dosageEvent.take();
                    }
                } else {
                    dosageEvent.take();
                }

            } else if ("com.meldaro.mrpillster.ACTION_UNTAKE".equals(intent.getAction())) {
                dosageEvent.reset();
            } else if ("com.meldaro.mrpillster.ACTION_DEFER".equals(intent.getAction())) {
                // Defer by the interval from the intent, or by the reminder interval if none is given.
                int maxDeferTime = intent.getIntExtra("com.meldaro.mrpillster.defer_by", 0);
                // Example: defer_by 30 on an 08:00 schedule gives 08:30; Calendar.add rolls over
                // midnight, so 23:50 plus 15 minutes gives 00:05 on the next day.
                int interval = (maxDeferTime == 0 ? CommonUtils.getReminderInterval(context) : maxDeferTime);

                Calendar c = Calendar.getInstance();
                c.setTime(dosageEvent.schedule);
                c.add(Calendar.MINUTE, interval);
                dosageEvent.setSchedule(c.getTime());
            } else if ("com.meldaro.mrpillster.ACTION_SKIP".equalsIgnoreCase(intent.getAction())) {
                dosageEvent.skip();
            }

            // Saving runs for every non-null event, even when the action matched none of the four
            // cases.
            e_2.a_5.saveEvent(context, dosageEvent, true, true);
        }
    }
}
