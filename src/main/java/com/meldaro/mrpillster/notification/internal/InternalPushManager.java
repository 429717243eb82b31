/*
 * Passes every app event to the in-app reminders it owns, which are built once in the constructor
 * and stored in the pushes list. Each reminder decides for itself whether to schedule, cancel or
 * retire its notification.
 */
package com.meldaro.mrpillster.notification.internal;

import android.content.Context;

import com.meldaro.mrpillster.events.AppEventListener;
import com.meldaro.mrpillster.events.custom.AppEvent;
import com.meldaro.mrpillster.notification.internal.pushes.AbstractPush;
import com.meldaro.mrpillster.notification.internal.pushes.FamilyFeatureReminder;
import com.meldaro.mrpillster.notification.internal.pushes.FirstLaunchNoRecipeReminder;
import com.meldaro.mrpillster.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class InternalPushManager implements AppEventListener {

    private List<AbstractPush> pushes = new ArrayList<>();

    public InternalPushManager(Context context) {
        // The context is checked before the reminders are created, since each one keeps it and
        // reads its preference key from it.
        Preconditions.checkContext(context);

        pushes.add(new FirstLaunchNoRecipeReminder(context));
        pushes.add(new FamilyFeatureReminder(context));
    }

    @Override
    public void on(AppEvent event) {
        // Every reminder gets every event, in list order; nothing is filtered here.
        for (AbstractPush push : pushes)
            push.event(event);
    }
}
