/*
 * Dismisses one notification by the id carried in the intent extra, then calls cancelGroupIfSingle
 * on the same manager.
 */
package com.meldaro.mrpillster.notification;

import app.ui.CommonUtils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationCancelReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Cancels the notification whose id the intent carries.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing extra gives -1, which is still passed on; cancel(int) matches only a
        // notification posted without a tag.
        int notification_id = intent.getIntExtra("food_notification_id", -1);
        notificationManager.cancel(notification_id);
        CommonUtils.cancelGroupIfSingle(notificationManager);
    }
}
