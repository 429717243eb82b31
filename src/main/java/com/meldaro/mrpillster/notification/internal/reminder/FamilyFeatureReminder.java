/*
 * Drives a one-time reminder push about the family feature from app events, using the base class
 * to schedule, cancel and persist a saved flag. Once this push fires, a synced recipe is added,
 * syncing stops, or the feature is unavailable, the reminder is marked saved so later events
 * return at once.
 */
package com.meldaro.mrpillster.notification.internal.reminder;

import android.content.Context;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.events.payload.Event;
import push.PushType;
import com.meldaro.mrpillster.util.Prefs;

public final class FamilyFeatureReminder extends InternalPushReminder {

    public FamilyFeatureReminder(Context context) {
        super(context, R.string.key_internal_push_family_feature_reminder,
                PushType.FAMILY_FEATURE_REMINDER);
    }

    @Override
    public void handle(Event event) {
        // The saved state is read from preferences once and cached, so after markSaved every event
        // stops here.
        if (isSaved()) return;  // push already saved

        // Checked before the switch on every event, so unavailability cancels a pending alarm even
        // when the event itself would schedule one.
        if (!DatabaseManager.instance.isFamilyFeatureAvailable()) {
            cancel();                                           // cancel alarms
            markSaved();                                        // ignore any further events
            return;
        }

        switch (event.type) {
            case PROFILE_CREATED:
                // The "scheduled_" flag is written by schedule(), so a later profile creation does
                // not push the 3-day delay back.
                if (!Prefs.getBoolean2(context, "scheduled_" + key, false)) {
                    schedule(3);    // schedule push in 3 days
                }
                break;
            case INTERNAL_PUSH_FIRED:
                // The fired event's payload names which internal push fired; only this reminder's
                // own type ends it.
                if (event.payload == type) {
                    markSaved();    // ignore any further events
                }
                break;
            case SYNCED_RECIPE_ADDED:
            case SYNC_STOPPED:
                cancel();                               // cancel alarms
                markSaved();                            // ignore any further events
                break;
        }
    }
}
