package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Firebase messaging service: subclasses handle the messages handed to
 * onMessageReceived. No server sends any here.
 */
public abstract class FirebaseMessagingService extends Service {
    /** Handles one message. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Hears of a new token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
