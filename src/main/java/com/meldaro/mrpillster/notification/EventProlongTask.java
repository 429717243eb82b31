/*
 * Runs off the main thread to extend schedules that have run out of events. For each stored
 * schedule with no remaining events of its own kind, it pushes the completion date forward with
 * the schedule's advanceCalendar step until it reaches today. It then generates events for the
 * added days with the medication or measure generator and saves the schedule. After each save it
 * broadcasts a prolonged action with the schedule and profile ids, and posts a reminder-channel
 * notification that opens that profile's prescriptions in MainActivity.
 */
package com.meldaro.mrpillster.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.edit.events.generator.MeasureGenerator;
import com.meldaro.mrpillster.edit.events.generator.MedicationGenerator;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.notification.schedulers.events.NotifyReceiver;
import com.meldaro.mrpillster.settings.DateHelper;
import com.meldaro.mrpillster.settings.UiHelper2;

import java.util.Calendar;
import java.util.List;

public class EventProlongTask extends AsyncTask {
    private Context context;

    /**
     * Keeps the context for the broadcast, channel setup and notification calls made from the
     * background loop.
     */
    protected EventProlongTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // All database work and notifying happen here, so the task must be started with execute();
        // the result is always null.
        return prolongExpiredEvents();
    }

    private Void prolongExpiredEvents() {
        List<EventSchedule> schedules = DatabaseManager.helper.getAllSchedules();

        for (EventSchedule schedule : schedules) {
            // count events of the schedule
            long recipeEvents = DatabaseManager.helper.countRecipeEvents(schedule.id);
            long measureEvents = DatabaseManager.helper.countMeasureEvents(schedule.id);
            // A recipe schedule is skipped while it still has recipe events, and a measure
            // schedule while it still has measure events; only the count matching the schedule's
            // kind decides.
            if((recipeEvents != 0 || !schedule.isRecipe()) && (measureEvents != 0 ||schedule.isRecipe()))
                continue;
            Calendar today = Calendar.getInstance();
            // Starts from the end of the day after the old completion date, the first day that has
            // no events yet.
            Calendar completeDate = DateHelper.endOfDayFromDate(schedule.completeDate);
            completeDate.add(Calendar.DAY_OF_MONTH, 1);

            //calculate new complete date
            Calendar cFrom = Calendar.getInstance();
            cFrom.setTime(completeDate.getTime());
            // cFrom is the start of that first new day and is the lower bound for generation.
            DateHelper.startOfDay(cFrom);
            schedule.loadTimes();
            // The do-while advances at least one step even when the completion date is already
            // past today, and counts every step in autoProlongCount.
            do {
                schedule.advanceCalendar(completeDate);
                schedule.autoProlongCount++;
            } while(completeDate.before(today));
            // Steps back one day so the range ends the day before the advanced date; e.g. an old
            // completion on the 10th gives cFrom on the 11th, and if the steps land on the 25th,
            // events are generated for the 11th through the 24th.
            completeDate.add(Calendar.DAY_OF_MONTH, -1);
            //save the schedule and generate new events
            if (schedule.isRecipe()) { // recipe
                MedicationGenerator generator = new MedicationGenerator(schedule);
                generator.generateBetween(cFrom.getTime(), completeDate.getTime());
                // The new completion date is stored as the start of the last generated day, before
                // the update writes the schedule's event record.
                schedule.completeDate = DateHelper.startOfDay(completeDate).getTime();
                DatabaseManager.helper.update((Recipe) schedule.getEvent(), Recipe.class);
            } else {
                MeasureGenerator generator = new MeasureGenerator(schedule);
                generator.generateBetween(cFrom.getTime(), completeDate.getTime());
                schedule.completeDate = DateHelper.startOfDay(completeDate).getTime();
                DatabaseManager.helper.update((MeasureSchedule) schedule.getEvent(), MeasureSchedule.class);
            }
            // Tells registered receivers which schedule and profile were prolonged.
            Intent intent = new Intent("com.meldaro.mrpillster.ACTION_PROLONGED");
            intent.putExtra("com.meldaro.mrpillster.recipe_id", schedule.id);
            intent.putExtra("com.meldaro.mrpillster.profile_id", schedule.profile.id);
            context.sendBroadcast(intent);

            //Create a notification
            Context context = this.context;
            UiHelper2.createReminderChannel(context);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The title is the medicine name for a recipe and the measure type name otherwise; the
            // text shows the new completion date.
            String title = schedule.isRecipe() ? ((Recipe) schedule).medicine.name : ((MeasureSchedule) schedule).measureType.name;
            String message = String.format("%s %s", context.getString(R.string.event_schedule_prolonged_until),
                    DateHelper.formatDateMedium(schedule.completeDate));
            String person = schedule.profile.firstName;

            Intent launchIntent = new Intent(context, MainActivity.class);
            launchIntent.putExtra("com.meldaro.mrpillster.profile_id", schedule.profile.id);
            launchIntent.putExtra("com.meldaro.mrpillster.show_prescriptions", true);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on top of its task instead
            // of stacking a new one.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "pillster_reminder_channel")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setColor(UiHelper2.resolveThemeAttribute(context.getTheme(), R.attr.colorBlueHeader))
                    .setSubText(person)
                    .setShowWhen(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                    .setAutoCancel(true);

            // Takes the next value of the shared counter in NotifyReceiver, so each prolong
            // notification gets a fresh id rather than replacing the previous one.
            int notificationId = ++NotifyReceiver.notificationCounter;
            notificationManager.notify(notificationId, builder.build());

        }
        return null;
    }
}
