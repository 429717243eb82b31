/*
 * Runs one of three background jobs on an AsyncTask, chosen by the mode set when the task is
 * built. Mode 0 refreshes the today-list widget. It then finds the earliest upcoming medication
 * and measure events and the earliest food-action reminders, replaces the two alarms that fire
 * NotifyReceiver for them, and clears stale notifications. Mode 1 extends active auto-prolong
 * courses that have no pending events, posts a notification for each, and when it finishes starts
 * a mode 0 task so the alarms cover the new events. Any other mode checks whether a
 * locale-specific page exists for a WebActivity, and onPostExecute loads the chosen URL into its
 * web view.
 */
package app.platform.compat;

import compat.NotificationBuilder;

import app.ui.CommonUtils;
import app.ui.LocaleUtils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.e_2;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.WebActivity;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.NotificationData;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventScheduleStatus;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.notification.schedulers.events.NotifyReceiver;
import com.meldaro.mrpillster.splash.SplashScreenActivity;
import com.meldaro.mrpillster.widgets.todaylist.TodayListAppWidgetProvider;

import helpers.ExistingPolicyHelper;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.schedule.IntakeEvent;
import app.schedule.Course;

import app.tasks.ProlongTask;

import tracking.ActivityTracker;

import analytics.Analytics;

import app.widget.WidgetUpdater;

/**
 * The task is an unparameterized AsyncTask, so params, progress and result are all Object.
 * doInBackground returns null in modes 0 and 1 and a URL string in every other mode.
 */
public final class ReminderAsyncTask extends AsyncTask {
    /**
     * Selects the branch in doInBackground and onPostExecute. Modes 0 and 1 are handled
     * explicitly, and any other value takes the URL path in doInBackground. Only modes 1 and 2
     * have work after execution.
     */
    public final int mode;
    /**
     * Holds a WeakReference to a Context in modes 0 and 1, and the WebActivity itself in other
     * modes. The weak reference lets the task skip all its work once the context has been
     * collected.
     */
    public Object payload;

    /**
     * Leaves payload null, so the caller must set a WeakReference to a Context before executing,
     * as onPostExecute does for the follow-up mode 0 task.
     */
    public ReminderAsyncTask(final int mode) {
        super();
        this.mode = mode;
    }

    /**
     * Mode 2 falls to the default branch of doInBackground, and onPostExecute loads its result
     * into the activity.
     */
    public ReminderAsyncTask(final WebActivity wa) {
        super();
        this.mode = 2;
        this.payload = (Object)wa;
    }

    /**
     * Cancels and deletes stored notification records whose event no longer needs them. A record
     * is kept only when its event still exists with Missed status and its schedule is at most
     * three days from now. For example, a missed dose scheduled five days ago gives |−5| > 3 and
     * is removed, while one scheduled two days ago stays. Records whose event is gone or has any
     * other status are removed at once.
     */
    public static void clearStaleNotifications(final Context ctx) {
        final DatabaseHelper db = e_2.a_5;
        final List notifications = db.getAll(NotificationData.class);
        final Date now = Calendar.getInstance().getTime();

        // With no records there is nothing to cancel, and the group check at the end is skipped
        // too.
        if (notifications.isEmpty()) {
            return;
        }

        final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        for (NotificationData notification : (List<NotificationData>) notifications) {
            final int medicationId = notification.medicationId;
            IntakeEvent event = null;

            // Type 0 marks a medication record, and any other type is looked up as a measure.
            // medicationId holds the event id in both cases. Only status and schedule are loaded,
            // because nothing else is read.
            if (notification.type == 0) {
                final DatabaseHelper helper = e_2.a_5;
                event = ((Medication) helper.getById((Class) Medication.class, Integer.valueOf(medicationId), new String[]{"status", "schedule"}));
            } else {
                final DatabaseHelper helper = e_2.a_5;
                event = ((Measure) helper.getById((Class) Measure.class, Integer.valueOf(medicationId), new String[]{"status", "schedule"}));
            }

            if (event != null && event.status == EventStatus.Missed) {
                final Date date = event.schedule;
                final Calendar currentCal = Calendar.getInstance();
                currentCal.setTime(now);
                final Calendar dateCal = Calendar.getInstance();
                dateCal.setTime(date);
                // Math.abs makes the check symmetric, so a missed event scheduled more than three
                // days in the future is cleared as well.
                final int daysDiff = CommonUtils.daysBetween(currentCal, dateCal);
                if (Math.abs(daysDiff) > 3) {
                    // The food reminder is cancelled under the negated foodNotificationId, which
                    // keeps it apart from the main notificationId under the same tag.
                    nm.cancel("com.meldaro.mrpillster.notification_tag", notification.notificationId);
                    nm.cancel("com.meldaro.mrpillster.notification_tag", -notification.foodNotificationId);
                    e_2.a_5.deleteEntity(notification, NotificationData.class);
                }
            } else {
                // A deleted event (null lookup) or one that is no longer Missed needs no
                // notification at all. Both ids are cancelled and the record dropped without the
                // age check.
                nm.cancel("com.meldaro.mrpillster.notification_tag", notification.notificationId);
                nm.cancel("com.meldaro.mrpillster.notification_tag", -notification.foodNotificationId);
                e_2.a_5.deleteEntity(notification, NotificationData.class);
            }
        }

        // Runs after all the cancels, so the group is judged against the notifications that
        // remain.
        CommonUtils.cancelGroupIfSingle(nm);
    }

    /**
     * Dispatches on mode. The work runs off the main thread, so anything that touches views is
     * left to onPostExecute.
     */
    @Override
    public final Object doInBackground(final Object[] params) {
        final Context ctx;
        switch ((int)this.mode) {
            case 0: {
                // Deleted is excluded next to FINISHED_STATUSES in every query below, so deleted
                // events are never scheduled.
                final EventStatus deletedStatus = EventStatus.Deleted;
                ctx = (Context) ((WeakReference) this.payload).get();
                // If the context has been collected, nothing is done and the task returns null.
                if (ctx != null) {
                    WidgetUpdater.update(ctx);
                    // After WidgetUpdater runs, an explicit APPWIDGET_UPDATE broadcast makes the
                    // today-list provider redraw too.
                    final Intent widgetIntent = new Intent(ctx, TodayListAppWidgetProvider.class);
                    widgetIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    ctx.sendBroadcast(widgetIntent);
                    ActivityTracker.getInstance();
                    final DatabaseHelper helper = e_2.a_5;
                    List upcoming = null;
                    // Collect the events sharing the earliest upcoming schedule time
                    try {
                        final Calendar now = Calendar.getInstance();
                        final Dao medicationDao = helper.getDao(Medication.class);
                        final Dao measureDao = helper.getDao(Measure.class);
                        // Only schedule is selected, because this row is used just to learn the
                        // earliest future time. The comparison is strictly later than now, so an
                        // event due at this exact instant is not picked again.
                        IntakeEvent nextMedication = (Medication) medicationDao.queryBuilder().selectColumns("schedule").orderBy("schedule", true)
                                .where().gt("schedule", now.getTime()).and().notIn("status", DatabaseHelper.FINISHED_STATUSES).and()
                                .ne("status", deletedStatus).queryForFirst();
                        IntakeEvent nextMeasure = (Measure) measureDao.queryBuilder().selectColumns("schedule").orderBy("schedule", true)
                                .where().gt("schedule", now.getTime()).and().notIn("status", DatabaseHelper.FINISHED_STATUSES).and()
                                .ne("status", deletedStatus).queryForFirst();
                        // With no future unfinished event of either kind, the alarm is cancelled
                        // below and no new one is set.
                        if ((nextMedication == null) && (nextMeasure == null)) {
                            upcoming = Collections.emptyList();
                        } else {
                            final ArrayList found = new ArrayList();
                            // When only one kind has a next time, every unfinished row of that
                            // kind at exactly that time is loaded, with id and food_time as well.
                            if ((nextMedication == null) || (nextMeasure == null)) {
                                if (nextMedication != null) {
                                    found.addAll(medicationDao.queryBuilder().selectColumns("id", "schedule", "food_time")
                                            .where().eq("schedule", nextMedication.schedule).and()
                                            .notIn("status", DatabaseHelper.FINISHED_STATUSES).and().ne("status", deletedStatus).query());
                                }

                                if (nextMeasure != null) {
                                    found.addAll(measureDao.queryBuilder().selectColumns("id", "schedule", "food_time")
                                            .where().eq("schedule", nextMeasure.schedule).and()
                                            .notIn("status", DatabaseHelper.FINISHED_STATUSES).and().ne("status", deletedStatus).query());
                                }
                            } else if (nextMedication.schedule.before(nextMeasure.schedule)) {
                                // The medication time is strictly earlier, so only medications at
                                // that time are taken. For example, a medication at 08:00 and a
                                // measure at 09:00 give just the 08:00 medications.
                                found.addAll(medicationDao.queryBuilder().selectColumns("id", "schedule", "food_time")
                                        .where().eq("schedule", nextMedication.schedule).and()
                                        .notIn("status", DatabaseHelper.FINISHED_STATUSES).and().ne("status", deletedStatus).query());
                            } else if (nextMeasure.schedule.before(nextMedication.schedule)) {
                                // The mirror case: the measure time is earlier, so only measures
                                // at that time are taken.
                                found.addAll(measureDao.queryBuilder().selectColumns("id", "schedule", "food_time")
                                        .where().eq("schedule", nextMeasure.schedule).and()
                                        .notIn("status", DatabaseHelper.FINISHED_STATUSES).and().ne("status", deletedStatus).query());
                            } else {
                                // With equal times, both kinds at that instant share one alarm,
                                // and medications come first in the list.
                                found.addAll(medicationDao.queryBuilder().selectColumns("id", "schedule", "food_time")
                                        .where().eq("schedule", nextMedication.schedule).and()
                                        .notIn("status", DatabaseHelper.FINISHED_STATUSES).and().ne("status", deletedStatus).query());
                                found.addAll(measureDao.queryBuilder().selectColumns("id", "schedule", "food_time")
                                        .where().eq("schedule", nextMeasure.schedule).and()
                                        .notIn("status", DatabaseHelper.FINISHED_STATUSES).and().ne("status", deletedStatus).query());
                            }

                            upcoming = found;
                            upcoming.size();
                        }
                    } catch (SQLException e) {
                        // A query failure is treated as having nothing upcoming. The old alarm is
                        // still cancelled and clearStaleNotifications still runs.
                        upcoming = Collections.emptyList();
                    }


                    final AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
                    final Intent scheduleIntent = new Intent("com.meldaro.mrpillster.SCHEDULE_EVENT");
                    scheduleIntent.setClass(ctx, NotifyReceiver.class);
                    // The previous schedule alarm is cancelled first. PendingIntent matching
                    // ignores extras, so this cancels the alarm set from an intent with the same
                    // action, class and request code 0, whatever ids it carried.
                    alarmManager.cancel(PendingIntent.getBroadcast(ctx, 0, scheduleIntent, CommonUtils.getPendingIntentFlags(0, true)));
                    // With no upcoming event, no alarm will fire to tidy notifications later, so
                    // stale ones are cleared now.
                    if (upcoming.isEmpty()) {
                        clearStaleNotifications(ctx);
                    }

                    // Ids are split by runtime type because NotifyReceiver gets separate
                    // comma-joined lists for medications and measures. For example, medication ids
                    // 4 and 7 become "4,7".
                    final ArrayList medicationIds = new ArrayList();
                    final ArrayList measureIds = new ArrayList();
                    for (IntakeEvent event : (List<IntakeEvent>)upcoming) {
                        if ((event instanceof Medication)) {
                            medicationIds.add(Integer.valueOf(event.id));
                        } else {
                            measureIds.add(Integer.valueOf(event.id));
                        }
                    }

                    if (!medicationIds.isEmpty()) {
                        // Kind 2 tells the push schedulers that a medication is scheduled.
                        final Analytics analytics = Analytics.getInstance();
                        analytics.logEvent(2);
                        scheduleIntent.putExtra("com.meldaro.mrpillster.medication_ids_array", TextUtils.join(",", ((Iterable) medicationIds)));
                    }

                    if (!measureIds.isEmpty()) {
                        scheduleIntent.putExtra("com.meldaro.mrpillster.measure_ids_array", TextUtils.join(",", ((Iterable) measureIds)));
                    }

                    // Every entry shares one schedule time, so the first entry gives the alarm
                    // time. FLAG_CANCEL_CURRENT makes the new PendingIntent carry the current id
                    // extras and not those of an earlier one.
                    if (!upcoming.isEmpty()) {
                        IntakeEvent first = (IntakeEvent) upcoming.get(0);

                        final PendingIntent schedulePendingIntent = PendingIntent.getBroadcast(ctx, 0, scheduleIntent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, true));
                        CommonUtils.scheduleAlarm(ctx, first.schedule, schedulePendingIntent);
                    }

                    final DatabaseHelper foodHelper = e_2.a_5;
                    ArrayList foodEvents = new ArrayList();
                    // Collect the events sharing the earliest upcoming food action reminder time
                    try {
                        final QueryBuilder medicationBuilder = foodHelper.getDao(Medication.class).queryBuilder();
                        final QueryBuilder measureBuilder = foodHelper.getDao(Measure.class).queryBuilder();
                        final Calendar now = Calendar.getInstance();
                        // Same two-step pattern as above, keyed on food_difference. It first finds
                        // the earliest future food reminder among medications that have reminders
                        // on, a food action set, and a status other than Deleted, Skipped or
                        // Missed.
                        IntakeEvent foodAction = (Medication) medicationBuilder.selectColumns("food_difference").orderBy("food_difference", true)
                                .where().gt("food_difference", now.getTime()).and().eq("food_action_remind", Boolean.TRUE).and()
                                .notIn("food_action", FoodActionType.NONE_FOOD_ACTION).and().ne("status", deletedStatus).and()
                                .ne("status", EventStatus.Skipped).and().ne("status", EventStatus.Missed).queryForFirst();
                        IntakeEvent nextMeasure;
                        if (foodAction != null) {
                            // Then every medication whose food_difference equals that earliest
                            // time is loaded under the same filters.
                            foodEvents.addAll(medicationBuilder.selectColumns("id", "food_difference").orderBy("food_difference", true)
                                    .where().gt("food_difference", now.getTime()).and().eq("food_action_remind", Boolean.TRUE).and()
                                    .eq("food_difference", foodAction.foodActionDifferenceTime).and()
                                    .notIn("food_action", FoodActionType.NONE_FOOD_ACTION).and().ne("status", deletedStatus).and()
                                    .ne("status", EventStatus.Skipped).and().ne("status", EventStatus.Missed).query());
                        }

                        // As in the schedule query, times are compared with the medication result.
                        // Measures are added only when their earliest food time is not later, and
                        // an earlier measure time replaces the medications.
                        nextMeasure = (Measure) measureBuilder.selectColumns("food_difference").orderBy("food_difference", true)
                                .where().gt("food_difference", now.getTime()).and().eq("food_action_remind", Boolean.TRUE).and()
                                .notIn("food_action", FoodActionType.NONE_FOOD_ACTION).and().ne("status", deletedStatus).and()
                                .ne("status", EventStatus.Skipped).and().ne("status", EventStatus.Missed).queryForFirst();


                        // For example, with medications at 07:30 and a measure at 07:15, the
                        // medications are cleared and only measures remain. With the measure at
                        // 07:30 both kinds are kept, and with it at 07:45 no measures are added.
                        // When there are no medications, any measure time is accepted.
                        if (nextMeasure != null && (foodAction == null || !foodAction.foodActionDifferenceTime.before(nextMeasure.foodActionDifferenceTime))) {
                            if (foodAction != null && nextMeasure.foodActionDifferenceTime.before(foodAction.foodActionDifferenceTime)) {
                                foodEvents.clear();
                            }
                            foodEvents.addAll(measureBuilder.selectColumns("id", "food_difference").orderBy("food_difference", true)
                                    .where().gt("food_difference", now.getTime()).and().eq("food_action_remind", Boolean.TRUE).and()
                                    .eq("food_difference", nextMeasure.foodActionDifferenceTime).and()
                                    .notIn("food_action", FoodActionType.NONE_FOOD_ACTION).and().ne("status", deletedStatus).and()
                                    .ne("status", EventStatus.Skipped).and().ne("status", EventStatus.Missed).query());
                        }
                    } catch (SQLException ignored) {
                    }


                    // With no pending food reminder, stale notifications are cleared here as well.
                    if (foodEvents.isEmpty()) {
                        clearStaleNotifications(ctx);
                    }

                    // The id lists are reused for the food alarm, so the schedule ids must be
                    // removed first.
                    medicationIds.clear();
                    measureIds.clear();
                    for (IntakeEvent event : (ArrayList<IntakeEvent>)foodEvents) {
                        if ((event instanceof Medication)) {
                            medicationIds.add(Integer.valueOf(event.id));
                        } else {
                            measureIds.add(Integer.valueOf(event.id));
                        }
                    }

                    final Intent foodIntent = new Intent("com.meldaro.mrpillster.FOOD_ACTION_EVENT");
                    foodIntent.setClass(ctx, NotifyReceiver.class);
                    // These extras are always set, so with no food events they hold empty strings.
                    // They only matter when the alarm is actually scheduled.
                    foodIntent.putExtra("com.meldaro.mrpillster.medication_ids_array", TextUtils.join(",", ((Iterable) medicationIds)));
                    foodIntent.putExtra("com.meldaro.mrpillster.measure_ids_array", TextUtils.join(",", ((Iterable) measureIds)));

                    final PendingIntent cancelFoodIntent = PendingIntent.getBroadcast(ctx, 0, foodIntent, CommonUtils.getPendingIntentFlags(0, true));
                    // As with the schedule alarm, the old food alarm is cancelled first, whatever
                    // its extras.
                    alarmManager.cancel(cancelFoodIntent);

                    final PendingIntent foodPendingIntent = PendingIntent.getBroadcast(ctx, 0, foodIntent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, true));
                    // Returning here leaves no food alarm set. The stale-notification check has
                    // already run above for this case.
                    if (foodEvents.isEmpty()) {
                        return null;
                    }
                    // The time comes from the first entry. Every entry in the list shares that
                    // same food time.
                    CommonUtils.scheduleAlarm(ctx, ((IntakeEvent) foodEvents.get(0)).foodActionDifferenceTime, foodPendingIntent);
                    // Stale notifications are also cleared after a food alarm is set, so this path
                    // ends the same way as the empty cases.
                    clearStaleNotifications(ctx);
                }

                return null;
            }

            // Mode 1 extends active courses flagged for auto prolong. The alarm rescheduling that
            // follows happens in onPostExecute.
            case 1: {
                System.currentTimeMillis();
                ctx = (Context) ((WeakReference) this.payload).get();
                if (ctx != null) {
                    final DatabaseHelper prolongHelper = e_2.a_5;
                    ArrayList prolongCandidates;
                    try {
                        prolongCandidates = new ArrayList();
                        final Where prolongRecipeWhere = prolongHelper.getDao(Recipe.class).queryBuilder().where();
                        final boolean autoProlong = true;
                        // Recipes and measure schedules go into one list and are handled as Course
                        // below. A query failure gives an empty list, so nothing is prolonged.
                        prolongCandidates.addAll(prolongRecipeWhere.eq("auto_prolong", autoProlong).and().eq("status", EventScheduleStatus.Active).query());
                        final Where prolongMeasureWhere = prolongHelper.getDao(MeasureSchedule.class).queryBuilder().where();
                        prolongCandidates.addAll(prolongMeasureWhere.eq("auto_prolong", autoProlong).and().eq("status", EventScheduleStatus.Active).query());
                    } catch (SQLException ignored) {
                        prolongCandidates = new ArrayList();
                    }

                    // Only courses without pending events are prolonged
                    for (Course course : (ArrayList<Course>)prolongCandidates) {
                        // The pending count checked depends on the course kind. A recipe goes on
                        // only when countPendingMedications is zero, and any other course only
                        // when countPendingMeasures is zero.
                        if ((!course.isRecipe() || (e_2.a_5.countPendingMedications(course.id) != 0L)) && (course.isRecipe() || (e_2.a_5.countPendingMeasures(course.id) != 0L))) continue;
                        // The new range starts the day after completeDate. endCalendar moves one
                        // day past the end of that day, and startCalendar is the same day with its
                        // time cleared. For example, a completeDate on the 10th gives a start at
                        // midnight on the 11th.
                        final Calendar endCalendar = CommonUtils.getEndOfDayCalendar(course.completeDate);
                        endCalendar.add(Calendar.DAY_OF_MONTH, 1);
                        final Calendar startCalendar = Calendar.getInstance();
                        startCalendar.setTime(endCalendar.getTime());
                        CommonUtils.clearTime(startCalendar);
                        course.syncTimes();
                        final Calendar now = Calendar.getInstance();

                        // Periods are added until the end reaches now or later, and each one is
                        // counted in autoProlongCount. The body runs at least once, so a course
                        // ending in the future still gains one period, while one that lapsed long
                        // ago gains as many as needed to catch up.
                        while (true) {
                            course.addPeriod(endCalendar);
                            ++course.autoProlongCount;
                            if (!endCalendar.before(now)) {
                                break;
                            }


                        }

                        // Undoes the one-day shift made before the loop.
                        endCalendar.add(Calendar.DAY_OF_MONTH, -1);
                        if (course.isRecipe()) {
                            // ProlongTask gets 1 for recipes and 0 for measure schedules. After it
                            // runs, completeDate becomes the new end with its time cleared, and
                            // the course is saved through createEvent as its own entity type.
                            final ProlongTask task = new ProlongTask((Course) course, 1);
                            task.run(startCalendar.getTime(), endCalendar.getTime());
                            CommonUtils.clearTime(endCalendar);
                            course.completeDate = endCalendar.getTime();
                            final DatabaseHelper updateHelper = e_2.a_5;
                            updateHelper.updateEntity((Recipe) course.createEvent(), Recipe.class);
                        } else {
                            final ProlongTask task2 = new ProlongTask((Course) course, 0);
                            task2.run(startCalendar.getTime(), endCalendar.getTime());
                            CommonUtils.clearTime(endCalendar);
                            course.completeDate = endCalendar.getTime();
                            final DatabaseHelper updateHelper = e_2.a_5;
                            updateHelper.updateEntity((MeasureSchedule) course.createEvent(), MeasureSchedule.class);
                        }

                        // Announces the course and its profile to any ACTION_PROLONGED receiver.
                        // The recipe_id extra carries the course id for measure schedules too.
                        final Intent prolongedIntent = new Intent("com.meldaro.mrpillster.ACTION_PROLONGED");
                        prolongedIntent.putExtra("com.meldaro.mrpillster.recipe_id", course.id);
                        prolongedIntent.putExtra("com.meldaro.mrpillster.profile_id", course.profile.id);
                        ctx.sendBroadcast(prolongedIntent);
                        // The reminder channel is created before the notification below is built
                        // to post to it.
                        CommonUtils.createReminderChannel(ctx);
                        // The title is the medicine name for a recipe and the measure type name
                        // otherwise. The text is the localized until string followed by the new
                        // short end date.
                        final String title = course.isRecipe() ? ((Recipe) course).medicine.name : ((MeasureSchedule) course).measureType.name;
                        final String text = ExistingPolicyHelper.concat(ctx.getString(R.string.until), " ", CommonUtils.formatDateShort(course.completeDate));
                        final String subText = course.profile.getTitle(ctx);
                        // Tapping the notification opens the splash screen with the course's
                        // profile and a flag to show prescriptions.
                        final Intent openIntent = new Intent(ctx, SplashScreenActivity.class);
                        openIntent.putExtra("com.meldaro.mrpillster.profile_id", course.profile.id);
                        openIntent.putExtra("com.meldaro.mrpillster.show_prescriptions", true);
                        openIntent.setFlags(0x24000000);
                        final NotificationBuilder prolongBuilder = new NotificationBuilder((Context)ctx, "pillster_reminder_channel");
                        prolongBuilder.notification.icon = R.drawable.ic_stat_icon_small;
                        prolongBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
                        prolongBuilder.contentText = NotificationBuilder.limitCharSequenceLength(text);
                        prolongBuilder.color = ContextCompat.getColor(ctx, R.color.colorPrimary);
                        prolongBuilder.subText = NotificationBuilder.limitCharSequenceLength(subText);
                        prolongBuilder.showWhen = true;
                        prolongBuilder.setDefaults(-1);
                        prolongBuilder.contentIntent = PendingIntent.getActivity((Context)ctx, 0, openIntent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, true));
                        prolongBuilder.setOngoing(false);
                        final NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Each prolong notification gets a fresh id from the shared counter, so
                        // none replaces another. It is posted as dismissible.
                        notificationManager.notify(++NotifyReceiver.notificationCounter, prolongBuilder.build());
                    }

                    System.currentTimeMillis();
                }

                return null;
            }

            // Any mode other than 0 and 1 resolves a page URL for the WebActivity in payload. Its
            // url is a format string whose single placeholder is filled with the saved locale.
            default: {
                final Object[] formatArgs = new Object[1];
                final WebActivity activity = (WebActivity) this.payload;
                final String urlFormat = activity.url;
                // When no locale is saved, null is passed to String.format and prints as "null".
                final String locale = CommonUtils.getStringPref((Context)activity, activity.getString(R.string.locale), null);
                formatArgs[0] = locale;
                final String localizedUrl = String.format(urlFormat, formatArgs);
                // Use the page for the saved locale only if it exists
                try {
                    // With redirects off, a redirect response does not count, and only a direct
                    // 200 is accepted. This setting is static and applies to every
                    // HttpURLConnection in the process. HEAD asks for headers only, without the
                    // page body.
                    HttpURLConnection.setFollowRedirects(false);
                    final HttpURLConnection connection = (HttpURLConnection)(new URL(localizedUrl)).openConnection();
                    connection.setRequestMethod("HEAD");
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        return localizedUrl;
                    }
                }
                catch (Exception ignored) {
                }

                // Any failure or non-200 response falls back to "ru" for locales in
                // CYRILLIC_LANGUAGES and to "en" otherwise.
                return String.format(urlFormat, LocaleUtils.CYRILLIC_LANGUAGES.contains(locale) ? "ru" : "en");
            }
        }
    }

    /**
     * Runs on the main thread after doInBackground. Mode 0 and any other unhandled mode only call
     * the superclass.
     */
    @Override
    public void onPostExecute(final Object result) {
        switch ((int)this.mode) {
            default: {
                super.onPostExecute(result);
                break;
            }

            case 1: {
                // Chains a mode 0 task so the alarms are rebuilt to include the events ProlongTask
                // just created. The application context outlives activities, so the new task's
                // weak reference stays valid.
                final Context context = (Context) ((WeakReference) this.payload).get();
                if (context != null) {
                    final Context ctx = context.getApplicationContext();
                    final ReminderAsyncTask task = new ReminderAsyncTask(0);
                    task.payload = new WeakReference(ctx);
                    CommonUtils.executeParallel(task, new Void[0]);
                }

                break;
            }

            // Loads the URL returned by the default branch. This runs on the main thread, where
            // WebView calls must be made.
            case 2: {
                ((WebActivity) this.payload).webView.loadUrl((String) result);
                break;
            }
        }
    }
}
