package compat;

import android.app.Notification;

/**
 * Sets whether an action needs the device unlocked first (API 31).
 */
public final class AuthRequiredHelper {
    private AuthRequiredHelper() {
    }

    public static void setAuthenticationRequired(Notification.Action.Builder builder, boolean required) {
        builder.setAuthenticationRequired(required);
    }
}
