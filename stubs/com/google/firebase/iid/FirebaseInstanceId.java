package com.google.firebase.iid;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Stand-in for the retired Firebase Instance ID: the token is the one that the messaging stand-in
 * makes on this device.
 */
public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }
}
