/*
 * Turns each incoming Firebase message whose a() result is non-null into a notification. The
 * notification shows the app name and the text from that result, expanded in a big-text style, and
 * opens MainActivity when tapped.
 */
package com.meldaro.mrpillster.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

public class FBMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        if (message.a() != null) {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // Uses the current time as the request code, so each message gets its own
            // PendingIntent instead of reusing an earlier one.
            int REQUEST_CODE_OPEN_APP = (int) System.currentTimeMillis();
            PendingIntent pIntent = PendingIntent.getActivity(this, REQUEST_CODE_OPEN_APP, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(message.a().a)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setColor(getResources().getColor(R.color.color_static_primary))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message.a().a))
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id means a newer message replaces the notification from the previous one
            // rather than adding another.
            notificationManager.notify(Integer.MAX_VALUE - 49, notification);
        }
    }
}
