/*
 * The message body feeds both the collapsed text and the big-text style, and the notification uses
 * the reminder channel id. It is posted under one fixed id, so a new message replaces a previous
 * one still on screen.
 */
package com.meldaro.mrpillster.notification;

import compat.NotificationBuilder;
import compat.NotificationStyle;

import app.ui.CommonUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meldaro.mrpillster.splash.SplashScreenActivity;

/**
 * Turns an incoming message into a single notification that opens the splash screen. Messages
 * without a notification payload are ignored.
 */
public class PushService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            Intent intent = new Intent(this, SplashScreenActivity.class);
            // The current time in milliseconds, cast to int, serves as the request code, so
            // successive messages get separate PendingIntents, and FLAG_CANCEL_CURRENT replaces
            // any earlier one that shares a code.
            PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                    intent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, true));

            // Channel setup runs before the builder is given the channel id, because the platform
            // does not show notifications posted to a channel that does not exist.
            CommonUtils.createReminderChannel(this);
            NotificationBuilder builder = new NotificationBuilder(this, "pillster_reminder_channel");
            builder.contentTitle = NotificationBuilder.limitCharSequenceLength(getString(2131951728));
            builder.contentText = NotificationBuilder.limitCharSequenceLength(remoteMessage.getNotification().getBody());
            builder.setDefaults(-1);
            builder.notification.icon = 2131231698;
            builder.color = getResources().getColor(2131099743);

            NotificationStyle bigTextStyle = new NotificationStyle(0);
            bigTextStyle.bigText = NotificationBuilder.limitCharSequenceLength(remoteMessage.getNotification().getBody());
            builder.setStyle(bigTextStyle);

            builder.contentIntent = contentIntent;
            builder.setAutoCancel(true);
            Notification notification = builder.build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(2147483598, notification);
        }
    }

}
