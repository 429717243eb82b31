/*
 * Supplies the today-list widget's rows. Each bind creates a fresh factory with an empty item list
 * and the application context, plus the profile id from the adapter intent, where -2 (also the
 * default) stands for all profiles.
 */
package com.meldaro.mrpillster.widgets.todaylist;

import app.widget.TodayListRemoteViewsFactory;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import java.util.ArrayList;

public class TodayListRemoteViewsService extends RemoteViewsService {
    @Override
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        Context applicationContext = getApplicationContext();
        TodayListRemoteViewsFactory todayListRemoteViewsFactory = new TodayListRemoteViewsFactory();
        todayListRemoteViewsFactory.items = new ArrayList();
        todayListRemoteViewsFactory.context = applicationContext;
        todayListRemoteViewsFactory.displayMode = intent.getIntExtra("com.meldaro.mrpillster.profile_id", -2);
        return todayListRemoteViewsFactory;
    }
}
