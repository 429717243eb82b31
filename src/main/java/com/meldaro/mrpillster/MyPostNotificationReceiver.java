/*
 * Receives a broadcast carrying reminder text, posts it as a notification titled with that text,
 * then shows a short toast confirming the post.
 */
package com.meldaro.mrpillster;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.ui.CommonUtils;

public class MyPostNotificationReceiver extends BroadcastReceiver {

	/**
	 * Senders must put the reminder text under this extra key; if it is missing, getStringExtra
	 * returns null and the notification has no title.
	 */
	public static final String CONTENT_KEY = "contentText";
	
    @Override
    public void onReceive(Context context, Intent intent) {

        String contentText = intent.getStringExtra(CONTENT_KEY);

        // Posted on the app's reminder channel, which has to exist on versions that use channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CommonUtils.createReminderChannel(context);
        }
		// This channel id has to match the reminder channel's id, since on Android 8 and later a
		// notification on an unknown channel is not shown.
		Notification noti = new NotificationCompat.Builder(context, "pillster_reminder_channel").setSmallIcon(R.mipmap.icon)
            .setContentTitle(contentText).build(); 
        
        NotificationManager mNotificationManager = 
        	    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        	// With the fixed id 0, each new reminder replaces the previous one instead of
        	// stacking.
        	mNotificationManager.notify(0, noti);
        
        Toast.makeText(context, context.getString(R.string.notification_posted), Toast.LENGTH_SHORT).show();
        
    }
}
