package com.my.tracker.campaign;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the myTracker campaign service, which the app's merged callbacks stop; no tracking runs here.
 */
public class CampaignService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
