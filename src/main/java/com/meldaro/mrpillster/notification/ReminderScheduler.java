/*
 * Sets the app's reminder alarms from the database. It first removes notifications whose
 * medication was taken or deleted. It then replaces a single SCHEDULE_EVENT alarm, carrying the
 * ids of all scheduled medications and timed by the first one, and a FOOD_ACTION_EVENT alarm timed
 * by the first food-action medication. NotifyReceiver calls it after handling each alarm, which
 * keeps one pending alarm of each kind.
 */
package com.meldaro.mrpillster.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.NotificationData;
import com.meldaro.mrpillster.entities.enums.MedicationStatus;
import com.meldaro.mrpillster.events.EventBus;
import com.meldaro.mrpillster.events.PushEventType;
import com.meldaro.mrpillster.util.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ReminderScheduler {

    public final void reschedule(Context context) {
        // Always prolongs first, so each reschedule also runs RecipeProlongTask.
        scheduleReminders(context, true);
    }

    /**
     * When prolong is true, the prolong task runs in the background while this call continues and
     * schedules immediately. When the task finishes it schedules again with false, so medications
     * it added are picked up in a second pass.
     */
    public final void scheduleReminders(final Context context, boolean prolong) {
        if (prolong) {
            UiUtils.executeTask(new RecipeProlongTask(context) {
                @Override
                protected void onPostExecute(Void v) {
                    scheduleReminders(context, false);
                }
            }, new Void[0]);
        }

        // The alarm time is taken from the first element, so the order of this list decides when
        // the next alarm fires.
        List<Medication> items = DatabaseManager.helper.getScheduledMedications();
        List<NotificationData> notificationDatas = DatabaseManager.helper.getAll(NotificationData.class);
        if (!notificationDatas.isEmpty()) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Drop notifications of medications that were taken or no longer exist
            for (NotificationData notificationData : notificationDatas) {
                int medicationId = notificationData.medicationId;
                Medication medication = DatabaseManager.helper.get(Medication.class, medicationId);
                if (medication == null || medication.status == MedicationStatus.Taken) {
                    notificationManager.cancel(medicationId);
                    // Food notifications are posted by NotifyReceiver under a negated id, so the
                    // stored value is negated to cancel them.
                    notificationManager.cancel(-notificationData.foodNotificationId);
                    DatabaseManager.helper.delete(notificationData, NotificationData.class);
                }
            }
            UiUtils.cancelGroupNotificationIfSingle(notificationManager);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent eventIntent = new Intent("com.meldaro.mrpillster.SCHEDULE_EVENT");
        eventIntent.setPackage(context.getPackageName());
        // Request code 0 and the action, with no extras, match the alarm set earlier with an ids
        // extra, because extras are ignored when PendingIntents are compared. Cancelling it clears
        // the previous alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, eventIntent, 0);
        alarmManager.cancel(pendingIntent);

        // With nothing scheduled, the schedule alarm stays cancelled and the food alarm is left as
        // it was.
        if (!items.isEmpty()) {
            EventBus.getInstance().dispatch(PushEventType.REMINDERS_SCHEDULED);
            List<Integer> idsList = new ArrayList<>();
            for (Medication medication : items) {
                idsList.add(medication.id);
            }
            String joined = TextUtils.join(",", idsList);
            eventIntent.putExtra("com.meldaro.mrpillster.medication_ids_array", joined);
            Medication first = items.get(0);
            // FLAG_CANCEL_CURRENT replaces any matching PendingIntent, so the alarm carries the
            // freshly joined ids rather than stale extras.
            PendingIntent eventPendingIntent = PendingIntent.getBroadcast(context, 0, eventIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            UiUtils.scheduleExactAlarm(context, first.schedule, eventPendingIntent);

            List<Medication> foodMedications = DatabaseManager.helper.getFoodActionMedications();
            if (!foodMedications.isEmpty()) {
                idsList.clear();
                // Every id goes into one alarm timed by the first food medication's
                // foodActionDifferenceTime.
                Date schedule = foodMedications.get(0).foodActionDifferenceTime;
                for (Medication medication : foodMedications) {
                    idsList.add(medication.id);
                }
                joined = TextUtils.join(",", idsList);
                Intent scheduledIntent = new Intent("com.meldaro.mrpillster.FOOD_ACTION_EVENT");
                scheduledIntent.setPackage(context.getPackageName());
                scheduledIntent.putExtra("com.meldaro.mrpillster.medication_ids_array", joined);
                // Request code 0 is reused, but the different action keeps this PendingIntent
                // separate from the schedule event alarm.
                alarmManager.cancel(PendingIntent.getBroadcast(context, 0, scheduledIntent, 0));
                PendingIntent foodActionPendingIntent = PendingIntent.getBroadcast(context, 0, scheduledIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                UiUtils.scheduleExactAlarm(context, schedule, foodActionPendingIntent);
            }
        }
    }
}
