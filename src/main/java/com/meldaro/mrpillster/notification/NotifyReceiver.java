/*
 * Turns alarm broadcasts into reminder notifications and dispatches on the intent action. A
 * SCHEDULE_EVENT reads the comma-separated medication ids that ReminderScheduler joined into the
 * intent, marks each due medication Missed, posts one notification per medication and records it
 * as NotificationData. A FOOD_ACTION_EVENT posts one meal notification per profile instead. Both
 * paths post a group summary and then ask ReminderScheduler to set the next alarm. The static
 * requestCounter is read from preferences on every broadcast, gives a fresh PendingIntent request
 * code for each use, and is written back in showGroupSummary.
 */
package com.meldaro.mrpillster.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.NotificationData;
import com.meldaro.mrpillster.entities.enums.MedicationStatus;
import com.meldaro.mrpillster.util.MedicationUtils;
import com.meldaro.mrpillster.util.Prefs;
import com.meldaro.mrpillster.util.Strings;
import com.meldaro.mrpillster.util.UiUtils;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.notification.alarm.AlarmActivity;
import com.meldaro.mrpillster.notification.wear.WearActionReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class NotifyReceiver extends BroadcastReceiver {

    /**
     * Shared request-code source, also read and incremented by RecipeProlongTask for its
     * notification ids. Its value only lasts across broadcasts because showGroupSummary stores it
     * in preferences.
     */
    public static int requestCounter = 0;
    private static final String NOTIFICATION_CHANNEL_ID = "pillster_reminder_channel";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reloaded on every broadcast, so the value stored by the last showGroupSummary call wins
        // over anything left in memory.
        requestCounter = Prefs.getInt2(context, context.getString(R.string.key_counter_id), 0);
        // The wrap is only checked here at load time. During one broadcast the counter keeps
        // climbing past 10000 until the next load.
        if (requestCounter == 10000) {
            requestCounter = 0;
        }
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                // The ids extra is a comma-joined list such as "4,9,12", built by
                // ReminderScheduler from the scheduled medications.
                case "com.meldaro.mrpillster.SCHEDULE_EVENT":
                    createNotificationChannel(context);
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    String idsArray = intent.getStringExtra("com.meldaro.mrpillster.medication_ids_array");
                    if (Strings.isNotEmpty(idsArray)) {
                        boolean isPro = Prefs.isPurchased(context);
                        // Each token must be a plain integer, or Integer.parseInt throws
                        // NumberFormatException. Ids that no longer match a row give null and are
                        // skipped.
                        for (String idString : idsArray.split(",")) {
                            int id = Integer.parseInt(idString);
                            Medication medication = DatabaseManager.helper.get(Medication.class, id);
                            if (medication != null) {
                                Date now = Calendar.getInstance().getTime();
                                // The alarm fired before the medication is due: reschedule and bring up the app
                                if (now.before(medication.schedule)) {
                                    // scheduleReminders with true also runs the prolong task. The
                                    // return below then skips the remaining ids, the group
                                    // summary, the alarm screen and the reschedule at the end of
                                    // this case.
                                    new ReminderScheduler().scheduleReminders(context, true);
                                    Intent toMain = new Intent(context, MainActivity.class);
                                    toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(toMain);
                                    return;
                                }
                                // The medication is saved as Missed as soon as its reminder is
                                // shown, before the user takes any action.
                                medication.status = MedicationStatus.Missed;
                                DatabaseManager.helper.saveMedication(context, medication, false, true);

                                // Both action intents are limited to this package and carry only
                                // the medication id, so the receiving broadcast knows which row to
                                // update.
                                Intent takeIntent = new Intent("com.meldaro.mrpillster.ACTION_TAKE");
                                takeIntent.setPackage(context.getPackageName());
                                takeIntent.putExtra("com.meldaro.mrpillster.medication_id", medication.id);

                                Intent deferIntent = new Intent("com.meldaro.mrpillster.ACTION_DEFER");
                                deferIntent.setPackage(context.getPackageName());
                                deferIntent.putExtra("com.meldaro.mrpillster.medication_id", medication.id);

                                Intent toApp = new Intent(context, MainActivity.class);
                                toApp.putExtra("com.meldaro.mrpillster.profile_id", medication.profile.id);
                                toApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                // When the app is not purchased, both action buttons open
                                // MainActivity with start_purchase instead of broadcasting Take or
                                // Defer.
                                Intent startPurchase = new Intent(context, MainActivity.class);
                                startPurchase.putExtra("com.meldaro.mrpillster.start_purchase", true);
                                startPurchase.putExtra("com.meldaro.mrpillster.medication_id", medication.id);
                                startPurchase.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                // Each PendingIntent gets its own request code from
                                // ++requestCounter. Extras do not count when the system matches
                                // PendingIntents, so a shared code would make notifications for
                                // different medications reuse one intent and its medication id.
                                PendingIntent purchasePending = PendingIntent.getActivity(context,
                                        ++requestCounter, startPurchase, PendingIntent.FLAG_UPDATE_CURRENT);

                                String title = medication.medicineName;
                                String text = medication.dosage;
                                String person = medication.profile.firstName;

                                // When not purchased, each phone action label gets a suffix, for
                                // example the defer label followed by " (PRO)", and both buttons
                                // share purchasePending.
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                                        .setSmallIcon(R.drawable.notification_icon)
                                        .setContentTitle(title)
                                        .setContentText(text)
                                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                        .setSubText(person)
                                        .setShowWhen(true)
                                        .setDefaults(Notification.DEFAULT_ALL)
                                        .setContentIntent(PendingIntent.getActivity(context, ++requestCounter, toApp, PendingIntent.FLAG_CANCEL_CURRENT))
                                        .setAutoCancel(true)
                                        .addAction(R.drawable.notification_deffer,
                                                context.getString(R.string.dialog_button_defer) + (isPro ? "" : " (PRO)"),
                                                isPro ? PendingIntent.getBroadcast(context,
                                                        ++requestCounter, deferIntent, PendingIntent.FLAG_CANCEL_CURRENT) : purchasePending)
                                        .addAction(R.drawable.notification_take,
                                                context.getString(R.string.dialog_button_take) + (isPro ? "" : " (PRO)"),
                                                isPro ? PendingIntent.getBroadcast(context,
                                                        ++requestCounter, takeIntent, PendingIntent.FLAG_CANCEL_CURRENT) : purchasePending);

                                // The notification id is the medication id. The wearable actions
                                // send it back as notification_id, together with wear_action 1 for
                                // take and 2 for defer.
                                int requestCode = medication.id;
                                Intent takeActionIntent = new Intent(context, WearActionReceiver.class)
                                        .putExtra("com.meldaro.mrpillster.notification_id", requestCode)
                                        .putExtra("com.meldaro.mrpillster.wear_action", 1);
                                Intent deferActionIntent = new Intent(context, WearActionReceiver.class)
                                        .putExtra("com.meldaro.mrpillster.notification_id", requestCode)
                                        .putExtra("com.meldaro.mrpillster.wear_action", 2);
                                // The wearable PendingIntents use random request codes rather than
                                // requestCounter, so they do not advance the stored counter.
                                Random random = new Random();
                                builder.extend(new NotificationCompat.WearableExtender()
                                        .addAction(new NotificationCompat.Action.Builder(R.drawable.notification_take,
                                                context.getString(R.string.dialog_button_take),
                                                PendingIntent.getBroadcast(context, random.nextInt(), takeActionIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                                                .build())
                                        .addAction(new NotificationCompat.Action.Builder(R.drawable.notification_deffer,
                                                String.format("%s (%s)", context.getString(R.string.dialog_button_defer),
                                                        MedicationUtils.formatMinutes(Prefs.getDeferLength(context), context)),
                                                PendingIntent.getBroadcast(context, random.nextInt(), deferActionIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                                                .build())
                                );

                                // Grouping is only applied on Nougat and later, matching
                                // showGroupSummary, which posts the summary only on those
                                // versions.
                                if (UiUtils.isAtLeastNougat()) {
                                    builder.setGroup("group_mr_pillster_notification");
                                }
                                Notification notification = builder.build();
                                // Because the id is the medication id, a later alarm for the same
                                // medication replaces its earlier notification instead of adding a
                                // second one.
                                notificationManager.notify(medication.id, notification);

                                // The stored medication and profile ids let ReminderScheduler
                                // cancel this notification later, once the medication is Taken or
                                // deleted.
                                DatabaseManager.helper.insert(new NotificationData(medication.id, medication.profile.id), NotificationData.class);
                            }
                        }
                        // Runs once after the loop, even if no id matched a medication, and
                        // persists requestCounter.
                        showGroupSummary(context, notificationManager);

                        // The full-screen alarm is on by default and receives the same raw ids
                        // string, not only the ids that were found.
                        if (Prefs.getBoolean2(context, context.getString(R.string.key_settings_show_notification_screen), true)) {
                            Intent alarm = new Intent(context, AlarmActivity.class);
                            alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            alarm.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            alarm.putExtra("com.meldaro.mrpillster.medication_ids_array", idsArray);
                            context.startActivity(alarm);
                        }
                    }
                    // Reached whether or not any ids were present, so the next alarm is always set
                    // after a schedule event that did not return early.
                    new ReminderScheduler().reschedule(context);
                    break;
                // Food events carry the same comma-joined id format, built from the food-action
                // medications.
                case "com.meldaro.mrpillster.FOOD_ACTION_EVENT":
                    handleFoodAction(context, intent);
            }
        }
    }

    /**
     * Channels exist only from API 26 (O). The channel is created once and reused afterwards, and
     * the system keeps the first importance it was given.
     */
    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        context.getString(R.string.settings_group_notifications), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Posts a meal notification under the negated profile id, for example -7 for profile 7.
     * Several medications of the same profile therefore replace each other and leave one
     * notification per profile.
     */
    private static void handleFoodAction(Context context, Intent intent) {
        createNotificationChannel(context);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        String idsArray = intent.getStringExtra("com.meldaro.mrpillster.medication_ids_array");
        if (Strings.isNotEmpty(idsArray)) {
            for (String idString : idsArray.split(",")) {
                int id = Integer.parseInt(idString);
                Medication medication = DatabaseManager.helper.get(Medication.class, id);
                if (medication != null) {
                    Intent toApp = new Intent(context, MainActivity.class);
                    // The negated profile id is passed to MainActivity, the same value later used
                    // as the notification id.
                    toApp.putExtra("com.meldaro.mrpillster.profile_id", -medication.profile.id);
                    toApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Food notifications are keyed by the negated profile id
                    int closeId = -medication.profile.id;
                    Intent closeAction = new Intent();
                    closeAction.setAction("com.meldaro.mrpillster.FOOD_NOTIFICATION_CANCEL");
                    closeAction.setPackage(context.getPackageName());
                    // The close broadcast carries that negated id so the receiver can cancel
                    // exactly this notification.
                    closeAction.putExtra("food_notification_id", closeId);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle(context.getString(R.string.eating_notification_title))
                            .setContentText(context.getString(R.string.eating_notification_content_text))
                            .setSubText(medication.profile.firstName)
                            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                            .setShowWhen(true)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setContentIntent(PendingIntent.getActivity(context, ++requestCounter, toApp, PendingIntent.FLAG_CANCEL_CURRENT))
                            .addAction(R.drawable.ic_close_food_notification, context.getString(R.string.dialog_button_close),
                                    PendingIntent.getBroadcast(context, ++requestCounter, closeAction, PendingIntent.FLAG_CANCEL_CURRENT));
                    if (UiUtils.isAtLeastNougat()) {
                        builder.setGroup("group_mr_pillster_notification");
                    }
                    Notification notification = builder.build();
                    notificationManager.notify(closeId, notification);
                    // The summary is re-posted and the counter saved after each posted
                    // notification, not once after the loop.
                    showGroupSummary(context, notificationManager);
                }
            }
        }
        // Sets the next alarms even when the ids extra was empty or no medication was found.
        new ReminderScheduler().reschedule(context);
    }

    /**
     * Posts the group summary under id 0, only on Nougat and later. The preference write runs on
     * every version, which makes this the single place requestCounter is stored.
     */
    private static void showGroupSummary(Context context, NotificationManagerCompat notificationManager) {
        if (UiUtils.isAtLeastNougat()) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setContentTitle(context.getString(R.string.title_medications))
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setGroup("group_mr_pillster_notification")
                    .setGroupSummary(true);
            notificationManager.notify(0, builder.build());
        }
        Prefs.putInt2(context, context.getString(R.string.key_counter_id), requestCounter);
    }
}
