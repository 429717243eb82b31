package compat;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Posts built notifications through the notification manager.
 */
public final class NotificationSender {
    public final NotificationManagerCompat manager;

    public NotificationSender(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }

    /** tag may be null; a later post with the same tag and id replaces this one. */
    public void notify(String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }
}
