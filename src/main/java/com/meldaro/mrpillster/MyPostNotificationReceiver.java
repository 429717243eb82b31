package com.meldaro.mrpillster;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MyPostNotificationReceiver extends BroadcastReceiver {

	public static final String CONTENT_KEY = "contentText";
	
    @Override
    public void onReceive(Context context, Intent intent) {

        String contentText = intent.getStringExtra(CONTENT_KEY);

        // The Builder constructor without a channel id is deprecated, so its warning is silenced
        // here.
        @SuppressWarnings("deprecation")
		Notification noti = new Notification.Builder(context).setSmallIcon(R.mipmap.icon)
            .setContentTitle(contentText).build(); 
        
        NotificationManager mNotificationManager = 
        	    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        	// The fixed id 0 makes each broadcast replace the previous notification instead of
        	// adding another one.
        	mNotificationManager.notify(0, noti);
        
        Toast.makeText(context, context.getString(R.string.notification_posted), Toast.LENGTH_SHORT).show();
        
    }
}
