/*
 * Posts medication and measurement reminders, and eat-before-intake reminders, in response to
 * scheduler broadcasts. onReceive first restores the shared request-code counter from preferences,
 * then reads comma-separated id lists from the intent. The food action posts one notification per
 * event through showFoodNotification. The schedule action passes each id to scheduleEvent, which
 * marks a due event missed, posts it with phone buttons and Wear actions, and records its
 * notification id in the database. Both actions end by starting the reminder async task, and the
 * schedule action may also open the full-screen alarm activity; every PendingIntent built from the
 * counter advances it before the value is saved.
 */
package com.meldaro.mrpillster.notification.schedulers.events;

import text.StringUtils;

import app.platform.compat.ReminderAsyncTask;

import compat.ActionBuilderHelper;
import compat.ActionHelper;
import compat.AuthRequiredHelper;
import compat.GeneratedRepliesHelper;
import compat.NotificationBuilder;
import compat.NotificationSender;
import compat.NotificationStyle;
import compat.RemoteInputs;
import compat.WearAction;

import app.ui.CommonUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.NotificationData;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.notification.NotificationCancelReceiver;
import com.meldaro.mrpillster.notification.StartupReceiver;
import com.meldaro.mrpillster.notification.alarm.AlarmActivity;
import com.meldaro.mrpillster.notification.wear.WearActionReceiver;
import com.meldaro.mrpillster.splash.SplashScreenActivity;
import com.meldaro.mrpillster.utils.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import tracking.ActivityTracker;

import app.schedule.IntakeEvent;

/**
 * The helpers are static so onReceive can call them once per id while they all advance the same
 * notificationCounter.
 */
public class NotifyReceiver extends BroadcastReceiver {
    /**
     * Source of PendingIntent request codes, incremented before each use. This keeps intents that
     * differ only in extras on separate codes. Reloaded from preferences at the start of every
     * onReceive and stored after each post.
     */
    public static int notificationCounter;

    /**
     * Looks up one event by class and by the decimal id in str; a non-numeric str throws
     * NumberFormatException and an unknown id posts nothing. actionsEnabled chooses between real
     * broadcast buttons and purchase buttons.
     */
    public static void scheduleEvent(Class cls, Context context, String str, NotificationSender notificationSender, boolean actionsEnabled) {
        IntakeEvent intakeEvent = (IntakeEvent) e_2.a_5.getById(cls, Integer.parseInt(str));
        if (intakeEvent != null) {
            Calendar calendar = Calendar.getInstance();
            boolean isMedication = false;
            // An event whose scheduled time is still ahead is not notified: the reminder task
            // runs, the splash screen opens, and the method returns before touching the counter,
            // the database or the notification.
            if (calendar.getTime().before(intakeEvent.schedule)) {
                Context applicationContext = context.getApplicationContext();
                ReminderAsyncTask reminderAsyncTask = new ReminderAsyncTask(1);
                reminderAsyncTask.payload = new WeakReference(applicationContext);
                CommonUtils.executeParallel(reminderAsyncTask, new Void[0]);
                Intent intent = new Intent(context, SplashScreenActivity.class);
                intent.setClass(context, SplashScreenActivity.class);
                intent.setFlags(872415232);
                context.startActivity(intent);
                return;
            }
            // The event is saved as Missed before any notification is built, so its status changes
            // even if posting fails later.
            intakeEvent.status = EventStatus.Missed;
            e_2.a_5.saveEvent(context, intakeEvent, false, true);
            // Take always uses the medication-id key; it is only attached as a button when the
            // event is a Medication.
            Intent intent2 = new Intent("com.meldaro.mrpillster.ACTION_TAKE");
            intent2.setClass(context, StartupReceiver.class);
            intent2.putExtra("com.meldaro.mrpillster.medication_id", intakeEvent.id);
            Intent intent3 = new Intent("com.meldaro.mrpillster.ACTION_DEFER");
            intent3.setClass(context, StartupReceiver.class);
            if (intakeEvent instanceof Medication) {
                isMedication = true;
            }
            // Defer and skip pick the id key by event type, so a measurement reaches
            // StartupReceiver under the measure key.
            intent3.putExtra(isMedication ? "com.meldaro.mrpillster.medication_id" : "com.meldaro.mrpillster.measure_id", intakeEvent.id);
            Intent intent4 = new Intent("com.meldaro.mrpillster.ACTION_SKIP");
            intent4.setClass(context, StartupReceiver.class);
            intent4.putExtra(isMedication ? "com.meldaro.mrpillster.medication_id" : "com.meldaro.mrpillster.measure_id", intakeEvent.id);
            // Tapping the body opens the splash screen on the event's profile; measurements also
            // carry their own id.
            Intent intent5 = new Intent(context, SplashScreenActivity.class);
            intent5.setClass(context, SplashScreenActivity.class);
            intent5.putExtra("com.meldaro.mrpillster.profile_id", intakeEvent.profile.id);
            if (!isMedication) {
                intent5.putExtra("com.meldaro.mrpillster.measure_id", intakeEvent.id);
            }
            intent5.setFlags(603979776);
            Intent intent6 = new Intent(context, SplashScreenActivity.class);
            intent6.setClass(context, SplashScreenActivity.class);
            intent6.putExtra("com.meldaro.mrpillster.start_purchase", true);
            intent6.putExtra("com.meldaro.mrpillster.medication_id", intakeEvent.id);
            intent6.putExtra("com.meldaro.mrpillster.is_from_push", true);
            intent6.setFlags(603979776);
            // The purchase code is always taken first. With a stored counter of 10 and actions
            // enabled, a medication gets purchase 11, content 12, defer 13, skip 14 and take 15,
            // and 15 is saved; with actions disabled only 11 and 12 are taken.
            int purchaseRequestCode = notificationCounter + 1;
            notificationCounter = purchaseRequestCode;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, purchaseRequestCode, intent6, CommonUtils.getPendingIntentFlags(268435456, false));
            String title = intakeEvent.getDescription(context, false);
            String buildEventDescription = CommonUtils.buildEventDescription(context, intakeEvent, true, true);
            String profileName = intakeEvent.profile.getTitle(context);
            String string = context.getString(R.string.common_defer);
            String string2 = context.getString(R.string.common_skip);
            String string3 = context.getString(R.string.common_take);
            NotificationBuilder notificationBuilder = new NotificationBuilder(context, "pillster_reminder_channel");
            notificationBuilder.setStyle(new NotificationStyle(0));
            notificationBuilder.notification.icon = R.drawable.ic_popup_reminder24dp;
            notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
            notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(buildEventDescription);
            notificationBuilder.color = ContextCompat.getColor(context, R.color.colorPrimary);
            notificationBuilder.subText = NotificationBuilder.limitCharSequenceLength(profileName);
            notificationBuilder.showWhen = true;
            notificationBuilder.setDefaults(-1);
            int contentRequestCode = notificationCounter + 1;
            notificationCounter = contentRequestCode;
            notificationBuilder.contentIntent = PendingIntent.getActivity(context, contentRequestCode, intent5, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, false));
            // With actions disabled, every label gets the pro suffix and every button shares the
            // one purchase PendingIntent. Both calls in this class pass the purchase state.
            if (!actionsEnabled) {
                // Every action button leads to the purchase screen instead
                notificationBuilder.setAutoCancel(true);
                string = CommonUtils.addProSuffix(string);
                notificationBuilder.addAction(R.drawable.ic_notif_defer2, string, pendingIntent);
                string2 = CommonUtils.addProSuffix(string2);
                notificationBuilder.addAction(R.drawable.ic_notif_skip2, string2, pendingIntent);
                // Only medications get a take button, here pointing at the purchase screen like
                // the other two.
                if (isMedication) {
                    string3 = CommonUtils.addProSuffix(string3);
                    notificationBuilder.addAction(R.drawable.ic_notif_done2, string3, pendingIntent);
                }
            } else {
                notificationBuilder.setAutoCancel(true);
                int deferRequestCode = notificationCounter + 1;
                notificationCounter = deferRequestCode;
                notificationBuilder.addAction(R.drawable.ic_notif_defer2, string, PendingIntent.getBroadcast(context, deferRequestCode, intent3, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, false)));
                int skipRequestCode = notificationCounter + 1;
                notificationCounter = skipRequestCode;
                notificationBuilder.addAction(R.drawable.ic_notif_skip2, string2, PendingIntent.getBroadcast(context, skipRequestCode, intent4, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, false)));
                if (isMedication) {
                    int takeRequestCode = notificationCounter + 1;
                    notificationCounter = takeRequestCode;
                    notificationBuilder.addAction(R.drawable.ic_notif_done2, string3, PendingIntent.getBroadcast(context, takeRequestCode, intent2, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, false)));
                }
            }
            // The two Wear intents carry the event id, its type and an action number, 1 on the
            // take intent and 2 on the defer intent.
            int eventId = intakeEvent.id;
            Intent intent7 = new Intent(context, WearActionReceiver.class);
            intent7.setClass(context, WearActionReceiver.class);
            intent7.putExtra("com.meldaro.mrpillster.notification_id", eventId);
            intent7.putExtra("com.meldaro.mrpillster.is_medication", isMedication);
            intent7.putExtra("com.meldaro.mrpillster.wear_action", 1);
            // The constructor already targets WearActionReceiver, so this intent needs no separate
            // setClass call.
            Intent intent8 = new Intent(context, WearActionReceiver.class);
            intent8.putExtra("com.meldaro.mrpillster.notification_id", eventId);
            intent8.putExtra("com.meldaro.mrpillster.is_medication", isMedication);
            intent8.putExtra("com.meldaro.mrpillster.wear_action", 2);
            // Wear intents get random request codes rather than counter values, so they do not
            // change the saved counter.
            Random random = new Random();
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            // Only medications get a Wear take action; measurements get the defer action alone.
            if (isMedication) {
                String string4 = context.getString(R.string.common_take);
                PendingIntent broadcast = PendingIntent.getBroadcast(context, random.nextInt(), intent7, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, false));
                IconCompat takeIcon = IconCompat.createWithResource(null, "", R.drawable.ic_notif_done2);
                Bundle bundle = new Bundle();
                CharSequence takeTitle = NotificationBuilder.limitCharSequenceLength(string4);
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList4 = new ArrayList();
                RemoteInputs[] dataOnlyInputs;
                RemoteInputs[] textInputs;
                // Empty input lists become null arrays, which the conversion loop below treats as
                // having no remote inputs.
                if (arrayList3.isEmpty()) {
                    dataOnlyInputs = null;
                } else {
                    dataOnlyInputs = (RemoteInputs[]) arrayList3.toArray(new RemoteInputs[arrayList3.size()]);
                }
                if (arrayList4.isEmpty()) {
                    textInputs = null;
                } else {
                    textInputs = (RemoteInputs[]) arrayList4.toArray(new RemoteInputs[arrayList4.size()]);
                }
                arrayList.add(new WearAction(takeIcon, takeTitle, broadcast, bundle, textInputs, dataOnlyInputs, true, 0, true, false, false));
            }
            // The Wear defer label adds the reminder interval in parentheses, formatted by
            // formatCountLabel.
            String deferLabel = StringUtils.concat(context.getString(R.string.common_defer), " (", CommonUtils.formatCountLabel(CommonUtils.getReminderInterval(context), context), ")");
            PendingIntent broadcast2 = PendingIntent.getBroadcast(context, random.nextInt(), intent8, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, false));
            IconCompat deferIcon = IconCompat.createWithResource(null, "", R.drawable.ic_notif_defer2);
            Bundle bundle2 = new Bundle();
            CharSequence deferTitle = NotificationBuilder.limitCharSequenceLength(deferLabel);
            ArrayList arrayList5 = new ArrayList();
            ArrayList arrayList6 = new ArrayList();
            RemoteInputs[] deferDataOnlyInputs;
            RemoteInputs[] deferTextInputs;
            if (arrayList5.isEmpty()) {
                deferDataOnlyInputs = null;
            } else {
                deferDataOnlyInputs = (RemoteInputs[]) arrayList5.toArray(new RemoteInputs[arrayList5.size()]);
            }
            if (arrayList6.isEmpty()) {
                deferTextInputs = null;
            } else {
                deferTextInputs = (RemoteInputs[]) arrayList6.toArray(new RemoteInputs[arrayList6.size()]);
            }
            arrayList.add(new WearAction(deferIcon, deferTitle, broadcast2, bundle2, deferTextInputs, deferDataOnlyInputs, true, 0, true, false, false));
            Bundle bundle3 = new Bundle();
            // Converts each WearAction into a platform Notification.Action: icon, title and
            // intent, a copy of its extras holding the generated-replies flag, the authentication
            // requirement on API 31 and later, then any remote inputs.
            if (!arrayList.isEmpty()) {
                ArrayList arrayList7 = new ArrayList(arrayList.size());
                for (WearAction wearAction : (ArrayList<WearAction>) arrayList) {
                    IconCompat icon = wearAction.getIcon();
                    Notification.Action.Builder builder = ActionHelper.createBuilder(icon == null ? null : icon.toIcon(null), wearAction.title, wearAction.actionIntent);
                    Bundle extras = wearAction.extras;
                    Bundle actionExtras;
                    if (extras != null) {
                        // Copying keeps the flag written below out of the WearAction's own extras
                        // bundle.
                        actionExtras = new Bundle(extras);
                    } else {
                        actionExtras = new Bundle();
                    }
                    boolean allowGeneratedReplies = wearAction.allowGeneratedReplies;
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies);
                    GeneratedRepliesHelper.setAllowGeneratedReplies(builder, allowGeneratedReplies);
                    // setAuthenticationRequired exists only from API 31, so older devices skip it.
                    if (Build.VERSION.SDK_INT >= 31) {
                        AuthRequiredHelper.setAuthenticationRequired(builder, wearAction.authenticationRequired);
                    }
                    ActionBuilderHelper.addExtras(builder, actionExtras);
                    RemoteInputs[] remoteInputs = wearAction.remoteInputs;
                    if (remoteInputs != null) {
                        RemoteInput[] inputs = RemoteInputs.toPlatformInputs(remoteInputs);
                        for (RemoteInput input : inputs) {
                            ActionBuilderHelper.addRemoteInput(builder, input);
                        }
                    }
                    arrayList7.add(ActionBuilderHelper.build(builder));
                }
                // The built actions go under the key "actions" in the Wear extension bundle.
                bundle3.putParcelableArrayList("actions", arrayList7);
            }
            if (!arrayList2.isEmpty()) {
                bundle3.putParcelableArray("pages", (Parcelable[]) arrayList2.toArray(new Notification[arrayList2.size()]));
            }
            // extras may not exist yet; creating it here prevents a null dereference when the Wear
            // bundle is stored.
            if (notificationBuilder.extras == null) {
                notificationBuilder.extras = new Bundle();
            }
            notificationBuilder.extras.putBundle("android.wearable.EXTENSIONS", bundle3);
            // Reminders share one group key with the food notifications.
            notificationBuilder.groupKey = "group_mr_pillster_notification";
            notificationBuilder.groupAlertBehavior = 1;
            // The id is random under a fixed tag, so several reminders can be shown at once; it is
            // stored below because it cannot be recomputed from the event.
            int nextInt = new Random().nextInt();
            notificationSender.notify("com.meldaro.mrpillster.notification_tag", nextInt, notificationBuilder.build());
            // The counter is saved only here, after notify; the future-schedule return above saves
            // nothing.
            CommonUtils.putIntPref(notificationCounter, context.getString(R.string.key_notification_counter), context);
            DatabaseHelper databaseHelper = e_2.a_5;
            int medicationId = intakeEvent.id;
            int profileId = intakeEvent.profile.id;
            // Links the random notification id to the event and its profile; type is 0 for a
            // medication and 1 for a measurement, and the profile id goes into the
            // foodNotificationId field.
            NotificationData notificationData = new NotificationData(0);
            notificationData.medicationId = medicationId;
            notificationData.foodNotificationId = profileId;
            notificationData.type = isMedication ? 0 : 1;
            notificationData.notificationId = nextInt;
            databaseHelper.createEntity(notificationData, NotificationData.class);
        }
    }

    /**
     * Posts an eat-before-intake reminder for the event's profile, with a body tap that opens the
     * splash screen and a cancel button aimed at NotificationCancelReceiver.
     */
    public static void showFoodNotification(IntakeEvent intakeEvent, Context context, NotificationSender notificationSender) {
        CommonUtils.createReminderChannel(context);
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.setClass(context, SplashScreenActivity.class);
        intent.putExtra("com.meldaro.mrpillster.profile_id", intakeEvent.profile.id);
        intent.setFlags(603979776);
        // The id is the negated profile id, so profile 7 posts as -7 and a second event on the
        // same profile replaces that notification rather than adding one; the cancel intent
        // carries the same number.
        int foodNotificationId = -intakeEvent.profile.id;
        Intent intent2 = new Intent();
        intent2.setClass(context, NotificationCancelReceiver.class);
        intent2.setAction("com.meldaro.mrpillster.FOOD_NOTIFICATION_CANCEL");
        intent2.putExtra("food_notification_id", foodNotificationId);
        NotificationBuilder notificationBuilder = new NotificationBuilder(context, "pillster_reminder_channel");
        notificationBuilder.notification.icon = R.drawable.ic_popup_reminder24dp;
        notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(context.getString(R.string.common_eat_before_intake));
        notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(context.getString(R.string.common_eat_before_left_intake));
        notificationBuilder.subText = NotificationBuilder.limitCharSequenceLength(intakeEvent.profile.getTitle(context));
        notificationBuilder.color = ContextCompat.getColor(context, R.color.colorPrimary);
        notificationBuilder.showWhen = true;
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setDefaults(-1);
        // Content and cancel take the next two counter values: a stored 10 gives 11 and 12, and 12
        // is saved at the end.
        int contentRequestCode = notificationCounter + 1;
        notificationCounter = contentRequestCode;
        notificationBuilder.contentIntent = PendingIntent.getActivity(context, contentRequestCode, intent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, false));
        int cancelRequestCode = notificationCounter + 1;
        notificationCounter = cancelRequestCode;
        notificationBuilder.addAction(R.drawable.ic_close_gray_24dp, context.getString(R.string.common_cancel), PendingIntent.getBroadcast(context, cancelRequestCode, intent2, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, false)));
        notificationBuilder.groupKey = "group_mr_pillster_notification";
        notificationSender.notify(null, foodNotificationId, notificationBuilder.build());
        CommonUtils.putIntPref(notificationCounter, context.getString(R.string.key_notification_counter), context);
    }

    /**
     * ids is a comma-separated decimal list such as "3,5"; each id is looked up as a Medication or
     * a Measure and missing rows are skipped, while an empty segment as in "3,,5" throws
     * NumberFormatException.
     */
    public static void showFoodNotificationsForIds(String ids, boolean isMedication, Context context, NotificationSender notificationSender) {
        int index = 0;
        if (isMedication) {
            String[] split = ids.split(",");
            int length = split.length;
            while (index < length) {
                Medication medication = (Medication) e_2.a_5.getById(Medication.class, Integer.parseInt(split[index]));
                if (medication != null) {
                    showFoodNotification(medication, context, notificationSender);
                }
                index++;
            }
            return;
        }
        String[] split2 = ids.split(",");
        int length2 = split2.length;
        while (index < length2) {
            Measure measure = (Measure) e_2.a_5.getById(Measure.class, Integer.parseInt(split2[index]));
            if (measure != null) {
                showFoodNotification(measure, context, notificationSender);
            }
            index++;
        }
    }

    /**
     * Handles the food and schedule actions; a null intent, a null action or any other action does
     * nothing after the counter is reloaded.
     */
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Each broadcast restarts the counter from the stored preference. A stored value of
        // exactly MAX_COUNTER_ID_VALUE resets it to 0.
        notificationCounter = CommonUtils.getIntPref(0, context.getString(R.string.key_notification_counter), context);
        if (notificationCounter == Config.MAX_COUNTER_ID_VALUE) {
            notificationCounter = 0;
        }
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals("com.meldaro.mrpillster.FOOD_ACTION_EVENT")) {
                NotificationSender notificationSender = new NotificationSender(context);
                String stringExtra = intent.getStringExtra("com.meldaro.mrpillster.medication_ids_array");
                String stringExtra2 = intent.getStringExtra("com.meldaro.mrpillster.measure_ids_array");
                // The medication and measure lists are independent, and either may be missing or
                // blank.
                if (!CommonUtils.isBlank(stringExtra)) {
                    showFoodNotificationsForIds(stringExtra, true, context, notificationSender);
                }
                if (!CommonUtils.isBlank(stringExtra2)) {
                    showFoodNotificationsForIds(stringExtra2, false, context, notificationSender);
                }
                // The reminder task runs after the food notifications are posted, and this action
                // returns without opening the alarm screen.
                Context applicationContext = context.getApplicationContext();
                ReminderAsyncTask reminderAsyncTask = new ReminderAsyncTask(1);
                reminderAsyncTask.payload = new WeakReference(applicationContext);
                CommonUtils.executeParallel(reminderAsyncTask, new Void[0]);
                return;
            } else if (action.equals("com.meldaro.mrpillster.SCHEDULE_EVENT")) {
                // The channel is created first because scheduleEvent builds on the reminder
                // channel without creating it.
                CommonUtils.createReminderChannel(context);
                NotificationSender notificationSender2 = new NotificationSender(context);
                String stringExtra3 = intent.getStringExtra("com.meldaro.mrpillster.medication_ids_array");
                String stringExtra4 = intent.getStringExtra("com.meldaro.mrpillster.measure_ids_array");
                if (CommonUtils.isNotBlank(stringExtra3)) {
                    for (String str : stringExtra3.split(",")) {
                        // isFeatureEnabled is read again for each id and decides between real
                        // actions and purchase buttons.
                        scheduleEvent(Medication.class, context, str, notificationSender2, CommonUtils.isFeatureEnabled(context));
                    }
                }
                if (CommonUtils.isNotBlank(stringExtra4)) {
                    for (String str2 : stringExtra4.split(",")) {
                        scheduleEvent(Measure.class, context, str2, notificationSender2, CommonUtils.isFeatureEnabled(context));
                    }
                }
                ActivityTracker.getInstance();
                // A full-screen alarm needs the preference to be on (it defaults to true) and,
                // from API 34, system permission for full-screen intents. The activity receives
                // the raw id strings, which may be null.
                if (CommonUtils.getBooleanPref(context, context.getString(R.string.key_is_notification_full_screen_enabled), true) && (Build.VERSION.SDK_INT < 34 || ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).canUseFullScreenIntent())) {
                    Intent intent2 = new Intent(context, AlarmActivity.class);
                    intent2.setClass(context, AlarmActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent2.putExtra("com.meldaro.mrpillster.medication_ids_array", stringExtra3);
                    intent2.putExtra("com.meldaro.mrpillster.measure_ids_array", stringExtra4);
                    context.startActivity(intent2);
                }
                // Runs after posting whether or not the alarm activity was started.
                Context applicationContext2 = context.getApplicationContext();
                ReminderAsyncTask reminderAsyncTask2 = new ReminderAsyncTask(1);
                reminderAsyncTask2.payload = new WeakReference(applicationContext2);
                CommonUtils.executeParallel(reminderAsyncTask2, new Void[0]);
            }
        }
    }
}
