/*
 * Collects a notification's settings in public fields and setters. build copies them all into a
 * new NotificationCompat.Builder in one pass, adding actions in insertion order, extras when
 * present and the style when set. The small icon and defaults live in the notification field
 * rather than in fields of their own. Nothing reaches the support library before build, so fields
 * can be set in any order, and each build starts from a fresh builder.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * A notification builder whose callers fill in public fields. build() hands them to the support
 * library's builder.
 */
public final class NotificationBuilder {
    /** The longest text kept, as in the support library. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** Carries the small icon and the defaults until build. */
    public final Notification notification = new Notification();
    /**
     * Actions keep the order in which they were added, and build adds each one.
     */
    public final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public PendingIntent contentIntent;
    public int color;
    /**
     * True by default, so the posting time shows unless a caller turns it off.
     */
    public boolean showWhen = true;
    public boolean autoCancel;
    public boolean onlyAlertOnce;
    public boolean ongoing;
    /**
     * Left at zero, this is NotificationCompat's default priority.
     */
    public int priority;
    public Bundle extras;
    public String groupKey;
    public int groupAlertBehavior;
    public NotificationStyle style;

    /** channelId may be null before Android 8. */
    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts text longer than 5120 characters; null stays null. */
    public static CharSequence limitCharSequenceLength(CharSequence text) {
        // Example: a 6000-character text comes back as its first 5120 characters; text of 5120
        // characters or fewer is returned unchanged.
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public void setStyle(NotificationStyle style) {
        this.style = style;
    }

    /** -1 sets every default: sound, vibration and lights. */
    public void setDefaults(int defaults) {
        notification.defaults = defaults;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    /** An ongoing notification stays until the app removes it. */
    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public void setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void addAction(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new NotificationCompat.Action(icon, title, intent));
    }

    public Notification build() {
        // A null channelId is passed through; channels only exist from Android 8.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentIntent(contentIntent)
                .setColor(color)
                .setShowWhen(showWhen)
                .setAutoCancel(autoCancel)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setOngoing(ongoing)
                .setPriority(priority)
                .setDefaults(notification.defaults)
                .setGroup(groupKey)
                .setGroupAlertBehavior(groupAlertBehavior);
        for (NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }
        // Null extras are skipped; addExtras merges the bundle into the builder's extras rather
        // than replacing them.
        if (extras != null) {
            builder.addExtras(extras);
        }
        if (style != null) {
            // The style is converted into a new support-library style on every build.
            builder.setStyle(style.toCompatStyle());
        }
        return builder.build();
    }
}
