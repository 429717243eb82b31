/*
 * Reminds a user with no recipes the day after first launch, using the base class to schedule,
 * cancel and persist a saved flag. Any event arriving once the current profile has a recipe
 * cancels the alarm and marks it saved, as do this push firing and the first-recipe event.
 */
package com.meldaro.mrpillster.notification.internal.reminder;

import android.content.Context;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.events.payload.Event;
import push.PushType;

public final class FirstLaunchReminder extends InternalPushReminder {

    public FirstLaunchReminder(Context context) {
        super(context, R.string.key_internal_push_first_launch_no_recipe,
                PushType.FIRST_LAUNCH_NO_RECIPE);
    }

    @Override
    public void handle(Event event) {
        if (isSaved()) return;  // push already saved

        // Counted for the current profile on every event, so a recipe added by any route ends the
        // reminder.
        if (DatabaseManager.instance.countRecipes(DatabaseManager.instance.getCurrentProfile()) > 0) {
            cancel();                               // cancel alarms
            markSaved();                            // ignore any further events
            return;
        }

        switch (event.type) {
            case FIRST_LAUNCH:
                // There is no "scheduled_" check here, so a repeated FIRST_LAUNCH reschedules from
                // that day.
                schedule(1);    // schedule push for tomorrow
                break;
            case INTERNAL_PUSH_FIRED:
                if (event.payload == type) {
                    markSaved();    // ignore any further events
                }
                break;
            case FIRST_RECIPE_ADDED:
                cancel();                               // cancel alarms
                markSaved();                            // ignore any further events
                break;
        }
    }
}
