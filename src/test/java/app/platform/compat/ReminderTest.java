/*
 * Robolectric tests for the reminder work, which is started either by opening MainActivity or by
 * running ReminderAsyncTask directly. The results are read back from the shadow AlarmManager, the
 * shadow NotificationManager and the stored entities. Helpers create medications at whole-second
 * times relative to now and find a scheduled alarm by its intent action, copying the alarm's
 * trigger time into the intent under "at". The work finishes off the test thread, so every check
 * polls through await instead of asserting right after the start.
 */
package app.platform.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.schedule.Course;
import app.schedule.IntakeEvent;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.NotificationData;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.notification.schedulers.events.NotifyReceiver;
import com.squareup.picasso.PicassoProvider;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** The reminder engine: next alarms, overdue events, auto-prolonged courses, stale notifications. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * The Robolectric application. It supplies the system services, and it is the context handed
     * to the engine; this strong field keeps it alive behind the engine's WeakReference.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tests the condition before each wait, so a condition that already holds returns at once.
     * Otherwise it makes up to 250 rounds of a 20 ms sleep, about five seconds in total. Each
     * round idles the main looper, so results that the background work posts to the main thread
     * can run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Milliseconds are cleared so that scheduled times can equal alarm trigger times exactly, as
     * the tests assert. A negative value lies in the past: -2 gives two hours ago.
     */
    private static Date inHours(int hours) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c.getTime();
    }

    /**
     * The medication has no food action and belongs to the first profile. It is stored before it
     * is returned, so callers can read its id.
     */
    private static Medication medication(Date at, EventStatus status) {
        Medication m = new Medication();
        m.profile = e_2.a_5.getFirstProfile();
        m.schedule = at;
        m.status = status;
        m.foodActionType = FoodActionType.NONE_FOOD_ACTION;
        m.medicineName = "Aspirin";
        m.dosage = "1";
        e_2.a_5.createEntity(m, Medication.class);
        return m;
    }

    /** The intent of the alarm set for the action, or null. */
    private Intent alarm(String action) {
        // Checks every scheduled alarm in order and returns the first one whose saved intent has
        // the wanted action.
        for (ShadowAlarmManager.ScheduledAlarm a
                : Shadows.shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // The intent wrapped in the alarm's PendingIntent.
            Intent intent = Shadows.shadowOf(a.operation).getSavedIntent();
            if (action.equals(intent.getAction())) {
                // Adds the trigger time as the "at" extra, so callers can compare it with
                // getLongExtra("at", 0).
                return intent.putExtra("at", a.getTriggerAtMs());
            }
        }
        return null;
    }

    /** Starts the engine as the app's save paths do and waits until it has done its work. */
    private void runEngine(BooleanSupplier done) throws InterruptedException {
        // Runs off the main thread, so the call returns before the work is done, and await polls
        // for the given effect.
        ReminderAsyncTask task = new ReminderAsyncTask(1);
        task.payload = new WeakReference<>(app);
        task.execute();
        await(done);
    }

    @Test
    public void startingTheMainScreenMarksOverdueIntakesAndSetsTheNextAlarm() throws Exception {
        // Two hours in the past and still Scheduled, so the engine is expected to store it as
        // Missed.
        Medication overdue = medication(inHours(-2), EventStatus.Scheduled);
        // This intake and the one after it share the same time, two hours ahead. The alarm must
        // carry both of their ids.
        Medication next = medication(inHours(2), EventStatus.Scheduled);
        medication(inHours(2), EventStatus.Scheduled);
        // One hour later than the pair, so it must not be part of the first alarm.
        medication(inHours(3), EventStatus.Scheduled);
        // Nothing here calls runEngine: starting the main screen alone must trigger the engine.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.buildActivity(MainActivity.class).setup();

        await(() -> alarm("com.meldaro.mrpillster.SCHEDULE_EVENT") != null);
        Intent intent = alarm("com.meldaro.mrpillster.SCHEDULE_EVENT");
        assertEquals(NotifyReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(next.id + "," + (next.id + 1), intent.getStringExtra("com.meldaro.mrpillster.medication_ids_array"));
        // The alarm fires at the intake time itself. This holds only because inHours cleared the
        // milliseconds.
        assertEquals(next.schedule.getTime(), intent.getLongExtra("at", 0));
        IntakeEvent stored = (IntakeEvent) e_2.a_5.getById(Medication.class, overdue.id);
        assertEquals(EventStatus.Missed, stored.status);
    }

    @Test
    public void foodReminderAlarmGoesOffBeforeItsIntake() throws Exception {
        // Intake in three hours, with a food reminder set for two hours from now. The change is
        // stored with updateEntity before the engine runs.
        Medication m = medication(inHours(3), EventStatus.Scheduled);
        m.foodActionType = FoodActionType.BEFORE_FOOD_ACTION;
        m.foodActionRemind = true;
        m.foodActionDifferenceTime = inHours(2);
        e_2.a_5.updateEntity(m, Medication.class);
        runEngine(() -> alarm("com.meldaro.mrpillster.FOOD_ACTION_EVENT") != null);
        Intent food = alarm("com.meldaro.mrpillster.FOOD_ACTION_EVENT");
        assertEquals(String.valueOf(m.id), food.getStringExtra("com.meldaro.mrpillster.medication_ids_array"));
        // The food alarm fires at the reminder time, one hour before the intake.
        assertEquals(m.foodActionDifferenceTime.getTime(), food.getLongExtra("at", 0));
    }

    @Test
    public void aMeasuresEarlierFoodReminderIsArmedAtItsOwnTime() throws Exception {
        // The medication's food reminder is due in three hours. The measure's food reminder, due
        // in one hour, is earlier, so the single food alarm must belong to the measure.
        Medication m = medication(inHours(4), EventStatus.Scheduled);
        m.foodActionType = FoodActionType.BEFORE_FOOD_ACTION;
        m.foodActionRemind = true;
        m.foodActionDifferenceTime = inHours(3);
        e_2.a_5.updateEntity(m, Medication.class);
        Measure measure = new Measure();
        // Takes the first stored measure type, so at least one must exist.
        measure.measureType = (MeasureType) e_2.a_5.getAll(MeasureType.class).get(0);
        measure.profile = m.profile;
        measure.schedule = inHours(2);
        measure.status = EventStatus.Scheduled;
        measure.foodActionType = FoodActionType.BEFORE_FOOD_ACTION;
        measure.foodActionRemind = true;
        measure.foodActionDifferenceTime = inHours(1);
        e_2.a_5.createEntity(measure, Measure.class);
        runEngine(() -> alarm("com.meldaro.mrpillster.FOOD_ACTION_EVENT") != null);
        Intent food = alarm("com.meldaro.mrpillster.FOOD_ACTION_EVENT");
        // No medication shares the earliest time, so the medication id list is empty.
        assertEquals("", food.getStringExtra("com.meldaro.mrpillster.medication_ids_array"));
        assertEquals(String.valueOf(measure.id), food.getStringExtra("com.meldaro.mrpillster.measure_ids_array"));
        assertEquals(measure.foodActionDifferenceTime.getTime(), food.getLongExtra("at", 0));
    }

    /** Ends three days ago, runs seven days a time, no intake left: the engine must prolong it. */
    private static <T extends Course> T lapsed(T course) {
        // Start date ten days ago. Adding six days puts the complete date four days before now, so
        // no intake lies ahead.
        course.profile = e_2.a_5.getFirstProfile();
        course.medicationRegime = MedicationRegime.EveryDay;
        course.foodActionType = FoodActionType.NONE_FOOD_ACTION;
        course.autoProlong = true;
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -10);
        course.startDate = start.getTime();
        start.add(Calendar.DAY_OF_MONTH, 6);
        course.completeDate = start.getTime();
        EventScheduleTime time = new EventScheduleTime();
        // Seven days at a time, with the intake time set to now.
        time.medicationDaysCount = 7;
        time.time1 = inHours(0);
        time.startDate = course.startDate;
        // Links the time back to its course. The cast matches the course kind reported by
        // isRecipe.
        if (course.isRecipe()) {
            time.recipe = (Recipe) course;
        } else {
            time.measureSchedule = (MeasureSchedule) course;
        }
        course.times.add(time);
        course.save();
        return course;
    }

    @Test
    public void autoProlongedCoursesGetNewIntakesUpToTodayAndANotice() throws Exception {
        // The medicine is stored before the recipe, which refers to it.
        Medicine medicine = new Medicine();
        medicine.name = "Aspirin";
        e_2.a_5.createEntity(medicine, Medicine.class);
        Recipe recipe = new Recipe();
        recipe.medicine = medicine;
        // Uses the first stored unit, so at least one must exist.
        recipe.medicineUnit = (MedicineUnit) e_2.a_5.getAll(MedicineUnit.class).get(0);
        recipe.dosage = 1;
        lapsed(recipe);
        MeasureSchedule schedule = new MeasureSchedule();
        schedule.measureType = (MeasureType) e_2.a_5.getAll(MeasureType.class).get(0);
        lapsed(schedule);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Waits for two notices, one per prolonged course, and also for the next intake alarm.
        runEngine(() -> Shadows.shadowOf(nm).getAllNotifications().size() == 2
                && alarm("com.meldaro.mrpillster.SCHEDULE_EVENT") != null);
        // Prolonging moves both complete dates to now or later, and leaves both courses with
        // pending events.
        assertFalse(((Recipe) e_2.a_5.getById(Recipe.class, recipe.id)).completeDate.before(new Date()));
        assertFalse(((MeasureSchedule) e_2.a_5.getById(MeasureSchedule.class, schedule.id)).completeDate.before(new Date()));
        assertTrue(e_2.a_5.countPendingMedications(recipe.id) > 0);
        assertTrue(e_2.a_5.countPendingMeasures(schedule.id) > 0);
        Notification notice = Shadows.shadowOf(nm).getAllNotifications().get(0);
        Intent open = Shadows.shadowOf(notice.contentIntent).getSavedIntent();
        // The notice opens the app with the flag that shows the prescriptions.
        assertTrue(open.getBooleanExtra("com.meldaro.mrpillster.show_prescriptions", false));
    }

    @Test
    public void staleNotificationRecordsAreDroppedAndRecentMissedOnesKept() throws Exception {
        // The ages of two missed intakes, in days: five days ago and yesterday. They get
        // notification ids 10 and 11, and each one is posted.
        int[] days = {-5, -1};
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (int i = 0; i < days.length; i++) {
            NotificationData data = new NotificationData();
            data.medicationId = medication(inHours(24 * days[i]), EventStatus.Missed).id;
            data.notificationId = 10 + i;
            e_2.a_5.createEntity(data, NotificationData.class);
            nm.notify("com.meldaro.mrpillster.notification_tag", data.notificationId,
                    new Notification.Builder(app, "pillster_reminder_channel").build());
        }
        // A record whose medication id 999 is not among the stored medications. Its notification
        // id, 12, is never posted.
        NotificationData gone = new NotificationData();
        gone.medicationId = 999;
        gone.notificationId = 12;
        e_2.a_5.createEntity(gone, NotificationData.class);

        // The engine must drop the five-day-old record and the record without a medication,
        // keeping only yesterday's.
        runEngine(() -> e_2.a_5.getAll(NotificationData.class).size() == 1);
        List<NotificationData> kept = e_2.a_5.getAll(NotificationData.class);
        assertEquals(1, kept.size());
        assertEquals(11, kept.get(0).notificationId);
        // The five-day-old notification is cancelled along with its record, leaving one posted.
        assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
    }
}
