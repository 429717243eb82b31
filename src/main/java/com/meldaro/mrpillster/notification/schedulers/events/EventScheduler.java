/*
 * Starts a background task on the application context. With reschedule, the default, it runs a
 * CheckAutoprolongTask; otherwise it runs a WeakContextTask that gets only a weak reference, so
 * the task does not keep the context alive.
 */
package com.meldaro.mrpillster.notification.schedulers.events;

import tasks.WeakContextTask;

import android.content.Context;

import com.meldaro.mrpillster.notification.CheckAutoprolongTask;
import com.meldaro.mrpillster.utils.Utils;

import java.lang.ref.WeakReference;

public class EventScheduler {

    public void schedule(Context context) {
        schedule(context, true);
    }

    public void schedule(Context context, boolean reschedule) {
        Context appCtx = context.getApplicationContext();
        if (reschedule) {
            Utils.executeTask(new CheckAutoprolongTask(appCtx), new Void[0]);
        } else {
            WeakContextTask task = new WeakContextTask();
            task.contextRef = new WeakReference<>(appCtx);
            Utils.executeTask(task, new Void[0]);
        }
    }

}
