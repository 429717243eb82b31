package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in for a Firebase message: its extras, with the notification part under the
 * "gcm.notification." keys.
 */
public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The notification part, or null when the message carries none. */
    public Notification getNotification() {
        String title = bundle.getString("gcm.notification.title");
        String body = bundle.getString("gcm.notification.body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    /** The notification part of a message. */
    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
