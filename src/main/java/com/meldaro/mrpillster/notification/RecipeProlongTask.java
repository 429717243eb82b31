/*
 * Extends recipes that have no medications left. It pushes each such recipe's completion date
 * forward by its regime until it reaches today, creates medications for every active day in the
 * added range, and saves both. For each extended recipe it then broadcasts ACTION_PROLONGED within
 * the package and posts a notification showing the new end date. ReminderScheduler runs it off the
 * main thread and schedules again in onPostExecute.
 */
package com.meldaro.mrpillster.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.edit.recipe.MedicationScheduler;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.MedicationTime;
import com.meldaro.mrpillster.entities.common.Recipe;
import com.meldaro.mrpillster.util.DateUtils;
import com.meldaro.mrpillster.main.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecipeProlongTask extends AsyncTask<Void, Void, Void> {

    /**
     * Used from the background thread for the prolonged broadcast, the notification and string
     * lookups.
     */
    private Context context;

    public RecipeProlongTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        List<Recipe> recipes = DatabaseManager.helper.getRecipes();
        for (Recipe recipe : recipes) {
            // Only recipes with no medications left are prolonged
            if (DatabaseManager.helper.countMedications(recipe.id) == 0) {
                // The MedicationTime row is looked up with the recipe's own id as its key.
                recipe.medicationTime = DatabaseManager.helper.get(MedicationTime.class, recipe.id);
                Calendar now = Calendar.getInstance();
                // calendar starts one day after the old completion date, and scheduleFrom is that
                // day at midnight, which is the first day to fill with medications.
                Calendar calendar = DateUtils.toCalendar(recipe.completeDate);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                Calendar scheduleFrom = Calendar.getInstance();
                scheduleFrom.setTime(calendar.getTime());
                DateUtils.truncateToDay(scheduleFrom);
                // The do-while advances at least once, even if the next day is already in the
                // future. For example, if a step moved 7 days and today were the 20th, a
                // completion on the 10th would go 11th, then 18th, then 25th, with
                // autoProlongCount rising by 2.
                do {
                    recipe.advanceByRegime(calendar);
                    recipe.autoProlongCount++;
                } while (calendar.before(now));
                // Stepping back a day makes the range end inclusive on the day before the next
                // regime start, the 24th in the example above.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                MedicationScheduler medicationScheduler = new MedicationScheduler(recipe);
                Date fromDate = scheduleFrom.getTime();
                Date untilDate = calendar.getTime();
                Calendar scheduleCursor = Calendar.getInstance();
                scheduleCursor.setTime(fromDate);
                DateUtils.truncateToDay(scheduleCursor);
                Calendar scheduleUntil = Calendar.getInstance();
                scheduleUntil.setTime(untilDate);
                List<Medication> medications = new ArrayList<>();
                // Walks day by day from scheduleFrom through scheduleUntil inclusive. Only days
                // the recipe reports as active add medications to the list.
                while (!scheduleCursor.after(scheduleUntil)) {
                    if (medicationScheduler.recipe.isActiveOn(scheduleCursor)) {
                        medicationScheduler.addMedicationsForDay(false, medications, scheduleCursor);
                    }
                    scheduleCursor.add(Calendar.DAY_OF_MONTH, 1);
                }
                DatabaseManager.helper.saveMedications(medicationScheduler.recipe, medications, false);
                // The new completion date is the last generated day at midnight, which the next
                // run will again start one day after.
                recipe.completeDate = DateUtils.truncateToDay(calendar).getTime();
                DatabaseManager.helper.update(recipe, Recipe.class);

                // Limited to this package, and carries the recipe and profile ids so listeners can
                // refresh that recipe.
                Intent prolongedIntent = new Intent("com.meldaro.mrpillster.ACTION_PROLONGED");
                prolongedIntent.setPackage(context.getPackageName());
                prolongedIntent.putExtra("com.meldaro.mrpillster.recipe_id", recipe.id);
                prolongedIntent.putExtra("com.meldaro.mrpillster.profile_id", recipe.profile.id);
                context.sendBroadcast(prolongedIntent);

                Context appContext = context;
                NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                String title = recipe.medicine.name;
                String text = String.format("%s %s", appContext.getString(R.string.recipe_prolonged_until),
                        DateUtils.formatDate(recipe.completeDate));
                String person = recipe.profile.firstName;

                Intent toApp = new Intent(appContext, MainActivity.class);
                toApp.putExtra("com.meldaro.mrpillster.profile_id", recipe.profile.id);
                toApp.putExtra("com.meldaro.mrpillster.show_prescriptions", true);
                toApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Takes the next value from NotifyReceiver's shared counter for both the
                // notification id and the content intent's request code. Only NotifyReceiver
                // writes the counter back to preferences.
                int notificationId = ++NotifyReceiver.requestCounter;

                NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setColor(ContextCompat.getColor(appContext, R.color.colorPrimary))
                        .setSubText(person)
                        .setShowWhen(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(PendingIntent.getActivity(appContext, notificationId, toApp, PendingIntent.FLAG_CANCEL_CURRENT))
                        .setAutoCancel(true);

                Notification notification = builder.build();
                notificationManager.notify(notificationId, notification);
            }
        }
        return null;
    }
}
