/*
 * Holds every value a notification action carries: icon, title, intent, extras, two sets of reply
 * fields, and flags for generated replies, semantic action, UI, contextual use and unlock. All
 * fields are final and set in the single constructor. The arrays and the bundle are stored as
 * given, not copied, so later changes to them show through.
 */
package compat;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

/**
 * An action for the wearable extension of a notification, turned into a platform action by the
 * caller.
 */
public final class WearAction {
    public final IconCompat icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final RemoteInputs[] remoteInputs;
    /**
     * Reply fields that carry only data, kept separate from remoteInputs.
     */
    public final RemoteInputs[] dataOnlyRemoteInputs;
    public final boolean allowGeneratedReplies;
    public final int semanticAction;
    public final boolean showsUserInterface;
    public final boolean isContextual;
    public final boolean authenticationRequired;

    public WearAction(IconCompat icon, CharSequence title, PendingIntent actionIntent, Bundle extras,
            RemoteInputs[] remoteInputs, RemoteInputs[] dataOnlyRemoteInputs, boolean allowGeneratedReplies,
            int semanticAction, boolean showsUserInterface, boolean isContextual, boolean authenticationRequired) {
        this.icon = icon;
        this.title = title;
        this.actionIntent = actionIntent;
        this.extras = extras;
        this.remoteInputs = remoteInputs;
        this.dataOnlyRemoteInputs = dataOnlyRemoteInputs;
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.semanticAction = semanticAction;
        this.showsUserInterface = showsUserInterface;
        this.isContextual = isContextual;
        this.authenticationRequired = authenticationRequired;
    }

    /**
     * Returns the same value as the public icon field.
     */
    public IconCompat getIcon() {
        return icon;
    }
}
