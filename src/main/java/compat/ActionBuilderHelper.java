/*
 * Static pass-throughs to Notification.Action.Builder for adding extras and reply fields and then
 * building. The builder is changed in place, so build must come after the adds for them to be
 * included.
 */
package compat;

import android.app.Notification;
import android.app.RemoteInput;
import android.os.Bundle;

/**
 * Fills in and builds platform action builders.
 */
public final class ActionBuilderHelper {
    private ActionBuilderHelper() {
    }

    public static void addExtras(Notification.Action.Builder builder, Bundle extras) {
        builder.addExtras(extras);
    }

    public static void addRemoteInput(Notification.Action.Builder builder, RemoteInput input) {
        builder.addRemoteInput(input);
    }

    public static Notification.Action build(Notification.Action.Builder builder) {
        return builder.build();
    }
}
