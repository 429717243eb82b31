/*
 * Drives the reminder features end to end under Robolectric. Each test builds intakes with
 * medication(), hands the app's own intents to receivers, activities or services, and then checks
 * three things: posted notices through the shadow NotificationManager, booked alarms through
 * ShadowAlarmManager, and stored status through reload(). Action PendingIntents are never fired.
 * The test takes out each saved intent and passes it to the receiver itself, so a step runs only
 * when the test calls it. Summary tests move the local clock with clockAt(), which changes the
 * process-wide default time zone, and restoreZone() puts it back after every test.
 */
package com.meldaro.mrpillster.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.schedule.list.MainScreenTest;
import app.scroll.listeners.CoursesTest;
import app.ui.CommonUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.settings.SettingsFragment;
import com.meldaro.mrpillster.notification.internal.InternalNotifyReceiver;
import com.meldaro.mrpillster.notification.schedulers.summaries.SummaryReceiver;
import com.meldaro.mrpillster.notification.wear.WearActionReceiver;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.NotificationData;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.notification.alarm.AlarmActivity;
import com.meldaro.mrpillster.notification.alarm.AlarmControlView;
import com.meldaro.mrpillster.notification.schedulers.events.NotifyReceiver;
import com.meldaro.mrpillster.splash.SplashScreenActivity;
import com.meldaro.mrpillster.utils.DateUtils;
import com.squareup.picasso.PicassoProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Reminders: the due-intake notification and its actions, the food notice, re-arming, the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * This is the application Robolectric builds for each test, and it is the context every
     * receiver, service and shadow lookup here uses.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow keeps each notice the app posts. Tests find them by tag and id, by id alone, or
     * in posting order, and size() counts only those still shown, so a cancel shows up as a drop
     * to zero.
     */
    final ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService("notification"));
    /**
     * This is captured when JUnit builds the test instance, before any test body calls clockAt, so
     * it holds the zone the run started with.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // clockAt changes the default zone for the whole process. Without this reset, a later test
        // would read local times shifted by the last test's offset.
        TimeZone.setDefault(zone);
    }

    /** Sets the local clock to the given time of day (the seconds run on): the default time zone moves. */
    static void clockAt(int hour, int minute) {
        // This is the number of minutes since UTC midnight on the real clock, from 0 to 1439.
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        // The offset is the wanted minute of the day minus the UTC minute, so it ranges from -1439
        // to +1439 minutes. Example: at 13:25 UTC the UTC minute is 805, so clockAt(7, 0) gives
        // 420 - 805 = -385 minutes, an offset of -6:25, and local time reads 07:00.
        TimeZone.setDefault(new SimpleTimeZone((int) ((hour * 60 + minute - utcMinute) * 60000), "clock"));
    }

    /** The user has bought the full version. */
    void paid() {
        // The flag is written to the app's preferences under key_purchase_state. Tests that skip
        // this run as an unpaid user, which changes the notice's actions, as the PRO test shows.
        CommonUtils.putBooleanPref(app, app.getString(R.string.key_purchase_state), true);
    }

    /** A medication of the first profile, due the given number of minutes from now. */
    public static Medication medication(int minutes) {
        // Each call creates its own Medicine too, so two calls give two medicines with the same
        // name.
        Medicine medicine = new Medicine();
        medicine.name = "Aspirin";
        medicine.iconName = "ic_medicine_1.xml";
        medicine.iconColor = "#ff0000";
        e_2.a_5.createEntity(medicine, Medicine.class);
        Medication medication = new Medication();
        medication.medicine = medicine;
        medication.medicineName = medicine.name;
        medication.dosage = "1 pill";
        // The profile with id 1 is the one the widget tests also pass as profile_id.
        medication.profile = (Profile) e_2.a_5.getById(Profile.class, 1);
        medication.status = EventStatus.Scheduled;
        medication.foodActionType = FoodActionType.NONE_FOOD_ACTION;
        // Now is cut down to the whole minute before the offset is added, so schedules have zero
        // seconds and millis. Example: at 10:42:37.500 with minutes -1 the schedule is
        // 10:41:00.000, and with 30 it is 11:12:00.000. The 60000L keeps the product in long
        // arithmetic.
        medication.schedule = new Date(System.currentTimeMillis() / 60000 * 60000 + minutes * 60000L);
        e_2.a_5.createEntity(medication, Medication.class);
        return medication;
    }

    public static Medication reload(Medication medication) {
        // Tests read status and times from this result, fetched again by id, after a receiver or
        // activity has run.
        return (Medication) e_2.a_5.getById(Medication.class, medication.id);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 20 ms sleeps, about four seconds in all, and idles the main
        // looper each round so work handed back to the main thread can run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The test fails if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds the broadcast an intake alarm carries: the schedule action, NotifyReceiver as the
     * explicit target, and the id as a string in the ids extra. That extra also takes a
     * comma-separated list, as in the food test.
     */
    Intent due(Medication medication) {
        return new Intent("com.meldaro.mrpillster.SCHEDULE_EVENT").setClass(app, NotifyReceiver.class)
                .putExtra("com.meldaro.mrpillster.medication_ids_array", String.valueOf(medication.id));
    }

    /** The system's answer where the app may show full-screen alarms (Robolectric's service says no). */
    @Implements(NotificationManager.class)
    public static class FullScreenAllowed extends ShadowNotificationManager {
        @Implementation
        protected boolean canUseFullScreenIntent() {
            return true;
        }
    }

    /**
     * Paid user, intake due a minute ago. The notice must carry three actions in the order defer,
     * skip, take, with take at index 2, and it is found by the fixed tag and the id kept in the
     * single NotificationData entry.
     */
    @Test
    @Config(shadows = FullScreenAllowed.class)
    public void dueIntakePostsNotificationWithDeferSkipTakeAndOpensAlarm() {
        paid();
        Medication medication = medication(-1);
        new NotifyReceiver().onReceive(app, due(medication));

        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals(3, posted.actions.length);
        assertEquals("com.meldaro.mrpillster.ACTION_TAKE", Shadows.shadowOf(posted.actions[2].actionIntent).getSavedIntent().getAction());
        // The receiver itself moves the intake from Scheduled to Missed, before any action has
        // run.
        assertEquals(EventStatus.Missed, reload(medication).status);
        NotificationData data = (NotificationData) e_2.a_5.getAll(NotificationData.class).get(0);
        assertNotNull(notifications.getNotification("com.meldaro.mrpillster.notification_tag", data.notificationId));
        // The full-screen alarm is started as an activity, so it appears in the application's
        // queue of started activities.
        Intent alarm = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
    }

    @Test
    public void takeActionMarksTakenAndRemovesTheNotification() throws Exception {
        paid();
        Medication medication = medication(-1);
        new NotifyReceiver().onReceive(app, due(medication));
        Notification posted = notifications.getAllNotifications().get(0);

        // The take action's saved intent targets StartupReceiver. Handing it over directly marks
        // the intake Taken and also removes the notice.
        new StartupReceiver().onReceive(app, Shadows.shadowOf(posted.actions[2].actionIntent).getSavedIntent());
        assertEquals(EventStatus.Taken, reload(medication).status);
        assertEquals(0, notifications.size());
    }

    /**
     * Two intakes are notified separately, so each action can be checked on its own notice, found
     * by the id getNotificationId gives for that medication.
     */
    @Test
    public void deferAndSkipActionsMoveOrSkipTheIntake() {
        paid();
        Medication deferred = medication(-1);
        Medication skipped = medication(-1);
        new NotifyReceiver().onReceive(app, due(deferred));
        new NotifyReceiver().onReceive(app, due(skipped));
        Notification first = notifications.getNotification("com.meldaro.mrpillster.notification_tag",
                e_2.a_5.getNotificationId(deferred.id, true));
        Notification second = notifications.getNotification("com.meldaro.mrpillster.notification_tag",
                e_2.a_5.getNotificationId(skipped.id, true));

        new StartupReceiver().onReceive(app, Shadows.shadowOf(first.actions[0].actionIntent).getSavedIntent());
        new StartupReceiver().onReceive(app, Shadows.shadowOf(second.actions[1].actionIntent).getSavedIntent());
        // Defer moves the schedule 15 minutes past the original time and sets the status to
        // Deferred. Example: an intake due at 10:41 is stored for 10:56.
        assertEquals(deferred.schedule.getTime() + 15 * 60000L, reload(deferred).schedule.getTime());
        assertEquals(EventStatus.Deferred, reload(deferred).status);
        assertEquals(EventStatus.Skipped, reload(skipped).status);
        // Both notices are gone, because defer and skip each remove their own.
        assertEquals(0, notifications.size());
    }

    @Test
    public void anUnpaidUsersDueNoticeMarksItsActionsProAndEachOpensThePurchase() {
        Medication medication = medication(-1);
        new NotifyReceiver().onReceive(app, due(medication));

        // Without a purchase, the same three actions keep their order but carry a PRO mark in the
        // title.
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("Defer (PRO)", posted.actions[0].title.toString());
        assertEquals("Skip (PRO)", posted.actions[1].title.toString());
        assertEquals("Take (PRO)", posted.actions[2].title.toString());
        // Each action opens the splash screen with start_purchase set, instead of reaching a
        // receiver.
        for (Notification.Action action : posted.actions) {
            Intent open = Shadows.shadowOf(action.actionIntent).getSavedIntent();
            assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
            assertTrue(open.getBooleanExtra("com.meldaro.mrpillster.start_purchase", false));
        }
        // The intake still turns Missed when its notice is posted, with or without a purchase.
        assertEquals(EventStatus.Missed, reload(medication).status);
    }

    @Test
    public void afterBootTheNextIntakeIsArmedAndItsAlarmPostsTheReminder() throws Exception {
        Medication later = medication(30);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService("alarm"));
        // Boot handling books its alarms asynchronously, so await polls until one shows up.
        new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> !alarms.getScheduledAlarms().isEmpty());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The alarm fires at the intake's exact schedule, not earlier.
        assertEquals(later.schedule.getTime(), alarm.triggerAtTime);
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(String.valueOf(later.id), fired.getStringExtra("com.meldaro.mrpillster.medication_ids_array"));
        // Moves the intake 31 minutes back, to one minute in the past, because the receiver posts
        // nothing for an intake not yet due (see the last test). Example: now+30 min becomes now-1
        // min.
        later.schedule = new Date(later.schedule.getTime() - 31 * 60000L);
        e_2.a_5.updateEntity(later, Medication.class);
        // Feeding back the booked alarm's own saved intent checks the whole path from boot to a
        // posted reminder.
        new NotifyReceiver().onReceive(app, fired);
        assertEquals(1, notifications.size());
    }

    @Test
    public void foodNoticeIsPostedPerProfileAndClosedByItsAction() {
        Medication medication = medication(20);
        // The ids extra repeats the same id and the measures extra is empty. Both entries belong
        // to profile 1, so a single notice is expected.
        Intent food = new Intent("com.meldaro.mrpillster.FOOD_ACTION_EVENT").setClass(app, NotifyReceiver.class)
                .putExtra("com.meldaro.mrpillster.medication_ids_array", medication.id + "," + medication.id)
                .putExtra("com.meldaro.mrpillster.measure_ids_array", "");
        new NotifyReceiver().onReceive(app, food);

        assertEquals(1, notifications.size());
        // The food notice is posted with no tag, under id -1.
        Notification notice = notifications.getNotification(null, -1);
        assertEquals("Eat before the intake", notice.extras.getString(Notification.EXTRA_TITLE));
        // Its first action goes to NotificationCancelReceiver, which removes the notice.
        new NotificationCancelReceiver().onReceive(app, Shadows.shadowOf(notice.actions[0].actionIntent).getSavedIntent());
        assertEquals(0, notifications.size());
    }

    @Test
    public void foodNoticeReArmsTheNextFoodReminder() {
        Medication due = medication(20);
        Medication next = medication(180);
        // The later intake is three hours out, and its before-food reminder is set one hour ahead
        // of it, two hours from now. That is the reminder the receiver should book next.
        next.foodActionType = FoodActionType.BEFORE_FOOD_ACTION;
        next.foodActionRemind = true;
        next.foodActionDifferenceTime = new Date(next.schedule.getTime() - 3600000L);
        e_2.a_5.updateEntity(next, Medication.class);
        // Makes AsyncTask background work run inline on the calling thread, so only the part
        // posted back to the main looper waits for the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new NotifyReceiver().onReceive(app, new Intent("com.meldaro.mrpillster.FOOD_ACTION_EVENT").setClass(app, NotifyReceiver.class)
                .putExtra("com.meldaro.mrpillster.medication_ids_array", String.valueOf(due.id)));
        // Runs what the task posted to the main looper, such as its post-execute step.
        ShadowLooper.idleMainLooper();

        // Picks the first booked alarm with the food action, which must carry the later intake's
        // id rather than the one just handled.
        Intent armed = alarm(sent -> "com.meldaro.mrpillster.FOOD_ACTION_EVENT".equals(sent.getAction()));
        assertEquals(String.valueOf(next.id), armed.getStringExtra("com.meldaro.mrpillster.medication_ids_array"));
    }

    @Test
    public void wearTakeMarksTheIntakeTakenAndRemovesTheNotification() {
        Medication medication = medication(-1);
        new NotifyReceiver().onReceive(app, due(medication));
        Notification posted = notifications.getAllNotifications().get(0);

        // The wearable actions sit in the notice's wearable extensions bundle under "actions",
        // separate from the phone actions.
        ArrayList<Notification.Action> wear = posted.extras.getBundle("android.wearable.EXTENSIONS").getParcelableArrayList("actions");
        // The first wear action is the take, and it targets WearActionReceiver.
        Intent take = Shadows.shadowOf(wear.get(0).actionIntent).getSavedIntent();
        assertEquals(WearActionReceiver.class.getName(), take.getComponent().getClassName());
        // This test has no purchase, yet the wear take still marks the intake Taken and removes
        // the notice.
        new WearActionReceiver().onReceive(app, take);
        assertEquals(EventStatus.Taken, reload(medication).status);
        assertEquals(0, notifications.size());
    }

    @Test
    public void alarmScreenTakesTheIntakeOnDropAndListsTheNextOnes() throws Exception {
        Medication medication = medication(-1);
        Medication next = medication(60);
        Intent intent = new Intent(app, AlarmActivity.class)
                .putExtra("com.meldaro.mrpillster.medication_ids_array", String.valueOf(medication.id));
        // Picasso needs its provider set up before the screen loads images. With the Choreographer
        // paused, frame work runs only as the looper's clock moves, here by 100 ms.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowChoreographer.setPaused(true);
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The info view shows the medicine name and the dosage on two lines.
        assertEquals("Aspirin\n1 pill", alarm.infoView.getText().toString());

        // Calls the control view's listener with 0, as a drop on the take target would. The screen
        // then sends ACTION_TAKE as a broadcast, which is picked from the sent broadcasts and
        // handed to StartupReceiver.
        alarm.controlView.actionListener.onAlarmAction(0);
        Intent take = Shadows.shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> "com.meldaro.mrpillster.ACTION_TAKE".equals(sent.getAction())).findFirst().get();
        new StartupReceiver().onReceive(app, take);
        assertEquals(EventStatus.Taken, reload(medication).status);
        assertEquals("Next events", ((TextView) alarm.findViewById(R.id.nextMedicationsText)).getText().toString());
        RecyclerView list = alarm.findViewById(R.id.nextMedsList);
        // The list is measured and laid out by hand, in a 1000 by 2000 box, so the RecyclerView
        // creates its rows without waiting on frames.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        // The later intake keeps status Scheduled, so the take touched only the intake the alarm
        // screen was opened for.
        assertEquals(EventStatus.Scheduled, reload(next).status);
    }

    @Test
    public void alarmScreenTakesNothingWhenTheDragOverTheTakeTargetIsCancelled() {
        Medication medication = medication(-1);
        Intent intent = new Intent(app, AlarmActivity.class)
                .putExtra("com.meldaro.mrpillster.medication_ids_array", String.valueOf(medication.id));
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowChoreographer.setPaused(true);
        AlarmControlView control = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get().controlView;
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Predicate<Intent> take = sent -> "com.meldaro.mrpillster.ACTION_TAKE".equals(sent.getAction());
        // The test makes two drags from the drag view to the drop target: the first ends with
        // ACTION_CANCEL, the second with ACTION_UP. Each round starts by checking that no take was
        // sent, so the check at the start of the second round shows the cancelled drag sent
        // nothing.
        for (int end : new int[] {MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP}) {
            assertTrue(Shadows.shadowOf(app).getBroadcastIntents().stream().noneMatch(take));
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, end}) {
                // Down lands on the centre of the drag view, while move and the ending event land
                // on the centre of the drop target, all in the control view's coordinates.
                View at = action == MotionEvent.ACTION_DOWN ? control.dragView : control.dropTarget;
                control.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                        at.getX() + at.getWidth() / 2f, at.getY() + at.getHeight() / 2f, 0));
            }
        }
        // Only the drag that ended with ACTION_UP sent the take.
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().stream().anyMatch(take));
    }

    @Test
    public void lockScreenPickerMovesTheIntakesToTheChosenTime() {
        Medication medication = medication(-1);
        Intent intent = new Intent(app, TimeDialogActivity.class)
                .putExtra("com.meldaro.mrpillster.medication_ids_array", String.valueOf(medication.id));
        TimeDialogActivity activity = Robolectric.buildActivity(TimeDialogActivity.class, intent).setup().get();
        // The activity shows a TimePickerDialog at once. The test sets it two hours past the
        // intake's time and confirms. Example: an intake due at 23:30 gives 01:30, so the stored
        // hour must read 1.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        later.setTime(medication.schedule);
        later.add(Calendar.HOUR_OF_DAY, 2);
        picker.updateTime(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Calendar moved = Calendar.getInstance();
        moved.setTime(reload(medication).schedule);
        // Only the hour of the moved schedule is compared, and the activity must be finishing once
        // the move is done.
        assertEquals(later.get(Calendar.HOUR_OF_DAY), moved.get(Calendar.HOUR_OF_DAY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void morningSummarySetInSettingsListsTodaysIntakesAndBooksTheEveningWhichListsTheMissedOnes() throws Exception {
        // Exact alarms are allowed first so the app may book the summaries. The clock is then set
        // to 07:00, and the morning picker's default is confirmed, which books 08:00 today.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        clockAt(7, 0);
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        CoursesTest.idle();
        ((SettingsFragment) main.getCurrentFragment()).findPreference(main.getString(R.string.pref_key_morning_summary_time)).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        Intent morning = summaryBooked(8, 0, true);

        // At 08:00 an intake due at 09:00 is pending, and the morning notice is found by its fixed
        // id with no tag.
        clockAt(8, 0);
        Medication pending = medication(60);
        new SummaryReceiver().onReceive(app, morning);
        Notification notice = notifications.getNotification(null, 19809);
        assertEquals("Today's plan", notice.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notice.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString().endsWith("Aspirin"));
        // Handling the morning summary books the evening one for 20:00 the same day. Since
        // summaryBooked expects exactly one summary alarm, the morning booking is no longer there.
        Intent evening = summaryBooked(20, 0, false);

        clockAt(20, 0);
        // The same intake, now Missed, is what the evening summary reports, in the same notice
        // slot under a different title.
        pending.status = EventStatus.Missed;
        e_2.a_5.updateEntity(pending, Medication.class);
        new SummaryReceiver().onReceive(app, evening);
        assertEquals("Missed today", notifications.getNotification(null, 19809).extras.getString(Notification.EXTRA_TITLE));
        // After the evening, the next morning is booked one day on, at 08:00 tomorrow.
        summaryBooked(8, 1, true);
    }

    @Test
    public void afterBootTheSummaryOfTheComingEveningIsBooked() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // At noon after boot, the next summary to book is the evening of the same day at 20:00.
        clockAt(12, 0);
        new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        summaryBooked(20, 0, false);
    }

    /** The one summary alarm booked: asserts it fires at the hour, days from today, as the given summary. */
    Intent summaryBooked(int hour, int days, boolean morning) {
        // Collects the booked alarms whose saved intent has the summary action and expects exactly
        // one, so a leftover booking fails the check.
        List<ShadowAlarmManager.ScheduledAlarm> booked = Shadows.shadowOf((AlarmManager) app.getSystemService("alarm"))
                .getScheduledAlarms().stream().filter(alarm -> "com.meldaro.mrpillster.SCHEDULE_SUMMARY"
                        .equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())).collect(Collectors.toList());
        assertEquals(1, booked.size());
        // The expected time starts from now passed through DateUtils.clearSeconds, then takes the
        // given hour, minute 0 and the day offset. Example: at 20:00, the call (8, 1, true)
        // expects 08:00 tomorrow.
        Calendar at = DateUtils.clearSeconds(Calendar.getInstance());
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        at.add(Calendar.DAY_OF_MONTH, days);
        assertEquals(at.getTimeInMillis(), booked.get(0).triggerAtTime);
        Intent summary = Shadows.shadowOf(booked.get(0).operation).getSavedIntent();
        // The default is the opposite of the expected value, so a missing extra fails the check
        // either way.
        assertEquals(morning, summary.getBooleanExtra("com.meldaro.mrpillster.is_morning_summary", !morning));
        return summary;
    }

    /** The intent of the first alarm booked that matches, or null. */
    Intent alarm(Predicate<Intent> match) {
        // Reads the saved intent of each booked alarm in the shadow's list order and returns the
        // first that matches, or null when none does.
        return Shadows.shadowOf((AlarmManager) app.getSystemService("alarm")).getScheduledAlarms().stream()
                .map(alarm -> Shadows.shadowOf(alarm.operation).getSavedIntent())
                .filter(match).findFirst().orElse(null);
    }

    /** The internal push alarm booked for the push type, or null. */
    Intent internalPush(int type) {
        // An alarm without the type extra reads -1 and so matches no push type of 0 or above.
        return alarm(sent -> sent.getIntExtra("com.meldaro.mrpillster.internal_push_type", -1) == type);
    }

    @Test
    public void firstCoursePushOutlivesTheLaunchAndShowsAndAFirstCourseBooksTheFamilyPush() throws Exception {
        // A measure alone is not a medication: the launch's reminder pass books its alarm and keeps the push.
        Measure measure = new Measure();
        measure.measureType = (MeasureType) e_2.a_5.getAll(MeasureType.class).get(0);
        MainScreenTest.store(measure, Measure.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        CoursesTest.idle();
        // Push type 0 is the alarm the launch booked, and its saved intent is handed straight to
        // InternalNotifyReceiver.
        Intent push = internalPush(0);
        new InternalNotifyReceiver().onReceive(app, push);
        // The notice is posted with no tag under a fixed id, on the reminder channel, and its
        // content intent carries show_new_recipe.
        Notification notice = notifications.getNotification(null, 2147483597);
        assertEquals("You have not created a course yet", notice.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("pillster_reminder_channel", notice.getChannelId());
        Intent open = Shadows.shadowOf(notice.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("com.meldaro.mrpillster.show_new_recipe", false));

        // Push type 1 is booked only once a course exists: none before the wizard, one after it.
        assertNull(internalPush(1));
        CoursesTest.wizard("Aspirin");
        assertNotNull(internalPush(1));
    }

    @Test
    public void pushMessageWithNotificationIsShownAndDataOnlyIgnored() {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        Bundle data = new Bundle();
        data.putString("offer", "1");
        // A message with only a data field posts nothing.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, notifications.size());

        // A gcm.notification key gives the RemoteMessage a notification part, and its body becomes
        // the text of a notice under a fixed id on the reminder channel.
        data.putString("gcm.notification.body", "New features");
        service.onMessageReceived(new RemoteMessage(data));
        Notification notice = notifications.getNotification(2147483598);
        assertEquals("New features", notice.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("pillster_reminder_channel", notice.getChannelId());
    }

    @Test
    public void anAlarmBeforeTheIntakeIsDuePostsNothingAndATakeKeepsTheTimeItCarries() throws Exception {
        Medication early = medication(30);
        // The intake is due in 30 minutes, so the receiver posts nothing and the status stays
        // Scheduled.
        new NotifyReceiver().onReceive(app, due(early));
        assertEquals(0, notifications.size());
        assertEquals(EventStatus.Scheduled, reload(early).status);

        // A take carrying taken_date records that time rather than now, cut to the minute:
        // 08:15:42 is stored as 08:15.
        Intent take = new Intent("com.meldaro.mrpillster.ACTION_TAKE").setClass(app, StartupReceiver.class)
                .putExtra("com.meldaro.mrpillster.medication_id", early.id)
                .putExtra("com.meldaro.mrpillster.taken_date", "2026-01-02 08:15:42");
        new StartupReceiver().onReceive(app, take);
        assertEquals(EventStatus.Taken, reload(early).status);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-01-02 08:15"), reload(early).takenDate);
    }
}
