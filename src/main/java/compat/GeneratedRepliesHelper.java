package compat;

import android.app.Notification;

/**
 * Sets whether the system may offer generated replies for an action (API 24).
 */
public final class GeneratedRepliesHelper {
    private GeneratedRepliesHelper() {
    }

    public static void setAllowGeneratedReplies(Notification.Action.Builder builder, boolean allow) {
        builder.setAllowGeneratedReplies(allow);
    }
}
