/*
 * Walks the active auto-prolong schedules on a background thread and prolongs each one that has no
 * active items left. Every prolonged schedule is announced by a broadcast and a notification.
 * Events are then rescheduled on the main thread. The context is held weakly, so if it has been
 * collected neither the loop nor the rescheduling runs.
 */
package com.meldaro.mrpillster.notification;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.notification.schedulers.events.EventScheduler;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.Utils;

import java.lang.ref.WeakReference;

public class CheckAutoprolongTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> weakContext;

    public CheckAutoprolongTask(Context context) {
        weakContext = new WeakReference<>(context);
    }

    @Override
    public Void doInBackground(Void... params) {
        long start = System.currentTimeMillis();
        Context context = weakContext.get();
        if (context != null) {
            for (EventSchedule schedule : HelperFactory.getHelper().getActiveAutoprolongEvents()) {
                // && binds tighter than ||, so a recipe is checked against its active medications
                // and any other schedule against its active measures.
                if (schedule.isRecipe() && HelperFactory.getHelper().getActiveMedicationsCount(schedule.id) == 0
                        || !schedule.isRecipe() && HelperFactory.getHelper().getActiveMeasuresCount(schedule.id) == 0) {
                    schedule.prolong();

                    // The broadcast carries the schedule id and its profile id so that receivers
                    // can tell which schedule was prolonged.
                    Intent intent = new Intent("com.meldaro.mrpillster.ACTION_PROLONGED");
                    intent.putExtra("com.meldaro.mrpillster.recipe_id", schedule.id);
                    intent.putExtra("com.meldaro.mrpillster.profile_id", schedule.profile.id);
                    context.sendBroadcast(intent);

                    Utils.showEventProlongedNotification(context, schedule);
                }
            }
            // Logs the elapsed time in milliseconds at error level.
            AppLogger.e("Done autoprolong in " + (System.currentTimeMillis() - start));
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        Context context = weakContext.get();
        if (context != null) {
            new EventScheduler().schedule(context, false);
        }
    }
}
