/*
 * Reminds the user while the first profile has no recipes. Each app launch reschedules it for the
 * following day. It is retired once it has been shown, once a medication is scheduled, or once
 * that profile has any recipe.
 */
package com.meldaro.mrpillster.notification.internal.pushes;

import android.content.Context;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.events.custom.AppEvent;
import push.PushType;

public class FirstLaunchNoRecipeReminder extends AbstractPush {

    public FirstLaunchNoRecipeReminder(Context context) {
        super(context, R.string.pref_internal_push_first_launch_no_recipe, PushType.FIRST_LAUNCH_NO_RECIPE);
    }

    @Override
    public void event(AppEvent event) {
        if (isShown()) return;

        // This check runs on every event before the switch, so a recipe count above zero retires
        // the reminder on whatever event comes next.
        if (HelperFactory.getHelper().getNumberOfRecipesForProfile(HelperFactory.getHelper().getFirstProfile()) > 0) {
            cancel();
            saveShown();
            return;
        }

        switch (event.code) {
            case APP_LAUNCHED:
                // There is no isScheduled check here, so every launch moves the target to one day
                // after that launch.
                scheduleIn(1);
                break;

            case MEDICATION_SCHEDULED:
                cancel();
                saveShown();
                break;

            case INTERNAL_PUSH_SHOWN:
                if (event.data == getType()) {
                    saveShown();
                }
                break;
        }
    }
}
