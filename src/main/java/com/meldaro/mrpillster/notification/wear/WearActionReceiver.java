package com.meldaro.mrpillster.notification.wear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldaro.mrpillster.notification.StartupReceiver;

/**
 * Handles a wear action (wear_action 1 take, 2 defer) as the phone notification's action of the same
 * name: the event id under notification_id goes, under the medication or measure key, to StartupReceiver.
 */
public class WearActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent action = new Intent(intent.getIntExtra("com.meldaro.mrpillster.wear_action", 0) == 1 ? "com.meldaro.mrpillster.ACTION_TAKE" : "com.meldaro.mrpillster.ACTION_DEFER");
        action.putExtra(intent.getBooleanExtra("com.meldaro.mrpillster.is_medication", false) ? "com.meldaro.mrpillster.medication_id" : "com.meldaro.mrpillster.measure_id", intent.getIntExtra("com.meldaro.mrpillster.notification_id", -1));
        new StartupReceiver().onReceive(context, action);
    }
}
