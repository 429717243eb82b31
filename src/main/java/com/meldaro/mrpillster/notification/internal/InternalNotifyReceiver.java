/*
 * Turns an internal push broadcast into one tappable notification. onReceive reads a PushType
 * ordinal from the intent extra and logs an analytics event. It then builds a splash-screen intent
 * that carries the same ordinal, plus a flag for the new-recipe or profiles screen when the type
 * calls for it. The text comes from the type's message resource, and the notification is posted
 * under one fixed id, so a later internal push replaces the earlier one.
 */
package com.meldaro.mrpillster.notification.internal;

import push.PushType;

import compat.NotificationBuilder;
import compat.NotificationSender;
import compat.NotificationStyle;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.splash.SplashScreenActivity;

import analytics.Analytics;

import alerts.AlertDialogBuilder;

public class InternalNotifyReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        PushType pushType;
        if (intent != null) {
            int intExtra = intent.getIntExtra("com.meldaro.mrpillster.internal_push_type", -1);
            // An out-of-range ordinal, including the -1 default when the extra is missing, leaves
            // pushType null and nothing is posted; with five types, say, only 0 to 4 pass.
            if (intExtra >= 0 && intExtra < PushType.values().length) {
                pushType = PushType.values()[intExtra];
            } else {
                pushType = null;
            }
            if (pushType != null) {
                Analytics.getInstance().logEvent(new AlertDialogBuilder(12, pushType, 5));
                Intent intent2 = new Intent(context, SplashScreenActivity.class);
                intent2.setFlags(603979776);
                intent2.putExtra("com.meldaro.mrpillster.internal_push_type", intExtra);
                if (pushType == PushType.FIRST_LAUNCH_NO_RECIPE) {
                    intent2.putExtra("com.meldaro.mrpillster.show_new_recipe", true);
                } else if (pushType == PushType.FAMILY_FEATURE_REMINDER) {
                    intent2.putExtra("com.meldaro.mrpillster.show_profiles", true);
                }
                // Every internal push uses request code 0 for the same target activity while the
                // extras differ by type, and the flags asked for here include FLAG_CANCEL_CURRENT.
                PendingIntent activity = PendingIntent.getActivity(context, 0, intent2, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, true));
                String string = context.getString(R.string.app_name);
                String string2 = context.getString(pushType.messageResId);
                // The channel is created before posting because the builder is bound to the
                // reminder channel id, and on Android 8 and later a notification on a missing
                // channel is not shown.
                CommonUtils.createReminderChannel(context);
                NotificationBuilder notificationBuilder = new NotificationBuilder(context, "pillster_reminder_channel");
                notificationBuilder.notification.icon = R.drawable.ic_popup_reminder24dp;
                notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(string);
                notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(string2);
                notificationBuilder.color = ContextCompat.getColor(context, R.color.colorPrimary);
                notificationBuilder.showWhen = true;
                notificationBuilder.setDefaults(-1);
                notificationBuilder.contentIntent = activity;
                NotificationStyle style = new NotificationStyle(0);
                // The same message fills the expanded big-text view, so a long message can be read
                // in full when the notification is expanded.
                style.bigText = NotificationBuilder.limitCharSequenceLength(string2);
                notificationBuilder.setStyle(style);
                notificationBuilder.setAutoCancel(true);
                // A null tag with a fixed id makes each new internal push replace the previous one
                // instead of stacking.
                new NotificationSender(context).notify(null, 2147483597, notificationBuilder.build());
            }
        }
    }
}
