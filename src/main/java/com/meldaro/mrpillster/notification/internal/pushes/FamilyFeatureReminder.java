/*
 * Reminds about the family feature three days after a prescription is created, while the database
 * has a single user. It is retired for good once it has been shown, once a profile is created or
 * edited, or once more than one user exists.
 */
package com.meldaro.mrpillster.notification.internal.pushes;

import android.content.Context;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.events.custom.AppEvent;
import push.PushType;

public class FamilyFeatureReminder extends AbstractPush {

    public FamilyFeatureReminder(Context context) {
        super(context, R.string.pref_internal_push_family_feature, PushType.FAMILY_FEATURE_REMINDER);
    }

    @Override
    public void event(AppEvent event) {
        if (isShown()) return;

        if (!HelperFactory.getHelper().isSingleUser()) {
            cancel();
            saveShown();
            return;
        }

        switch (event.code) {
            case PRESCRIPTION_CREATED:
                // The scheduled flag keeps later prescriptions from pushing the date back.
                if (!isScheduled()) scheduleIn(3);
                break;

            case PROFILE_CREATED:
            case PROFILE_EDITED:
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
