/*
 * A single static factory that wraps the Notification.Action.Builder constructor taking an Icon,
 * which the platform added in API 23.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/**
 * Creates platform action builders.
 */
public final class ActionHelper {
    private ActionHelper() {
    }

    public static Notification.Action.Builder createBuilder(Icon icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent);
    }
}
