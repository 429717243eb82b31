package messaging;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public abstract class MessagingSyncTask implements Runnable {
    public FirebaseMessaging messaging;

    public abstract boolean isDeviceConnected();
}
