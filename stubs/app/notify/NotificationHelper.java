package app.notify;

import android.app.NotificationManager;

/**
 * Stand-in for an outside SDK's notification channel helper, which only a branch the app never
 * takes reaches; no channel is made.
 */
public class NotificationHelper {
    public static void createChannel(NotificationManager manager) {
    }
}
