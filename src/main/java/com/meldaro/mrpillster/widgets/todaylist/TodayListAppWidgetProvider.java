/*
 * Drives the today-list home screen widget. Each widget id is bound to a profile id in the
 * AppWidget preferences. updateWidgetViews builds the widget's header (avatar, date, add and open
 * buttons) and hands the event list to TodayListRemoteViewsService with that profile id. Clicks
 * come back to onReceive as broadcasts with custom actions, which check the feature gate before
 * starting the splash screen or WidgetEventActivity. onDeleted drops the stored binding of removed
 * widgets.
 */
package com.meldaro.mrpillster.widgets.todaylist;

import app.ui.CommonUtils;

import tracking.ActivityTracker;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.splash.SplashScreenActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TodayListAppWidgetProvider extends AppWidgetProvider {
    /**
     * Picks a source image: the merge icon for the all-profiles id -2, the profile's saved avatar
     * from app storage when a name is set and the file exists, and the person icon otherwise.
     * Returns null only when decoding fails, for instance on a corrupt avatar file.
     */
    public static Bitmap createCircularAvatar(Context context, Profile profile) {
        Bitmap decodeFile;
        if (profile.id != -2) {
            File file = new File(context.getFilesDir(), profile.getAvatarName());
            if (profile.avatarName == null || !file.exists()) {
                decodeFile = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_person);
            } else {
                decodeFile = BitmapFactory.decodeFile(file.getPath());
            }
        } else {
            decodeFile = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_merge);
        }
        if (decodeFile == null) {
            return null;
        }
        int width = decodeFile.getWidth();
        int height = decodeFile.getHeight();
        // Draws the image into a transparent ARGB bitmap of the same size, clipped to a circle
        // whose diameter is the shorter side. Example: a 100x60 image gets centre (49.5, 29.5) and
        // radius 30, so the extra width on both sides becomes transparent.
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Path path = new Path();
        path.addCircle(((float) (width - 1)) / 2.0f, ((float) (height - 1)) / 2.0f, ((float) Math.min(width, height)) / 2.0f, Path.Direction.CCW);
        canvas.clipPath(path);
        // Source and destination rectangles are equal, so the image is copied without scaling.
        canvas.drawBitmap(decodeFile, new Rect(0, 0, decodeFile.getWidth(), decodeFile.getHeight()), new Rect(0, 0, width, height), new Paint(2));
        return createBitmap;
    }

    /**
     * NEW_TASK is needed because a receiver context has no activity task to start the splash
     * screen in.
     */
    public static void startPurchaseFlow(Context context) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra("com.meldaro.mrpillster.start_purchase", true);
        intent.putExtra("com.meldaro.mrpillster.is_from_widget", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Rebuilds one widget's whole RemoteViews and pushes it, then marks the list data stale so the
     * remote adapter reloads its rows.
     */
    public static void updateWidgetViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Profile profile;
        Profile profile2;
        // A widget with no stored binding reads 0, which is then looked up like any other id and
        // falls back below if nothing is found.
        int profileId = context.getSharedPreferences("AppWidget", Context.MODE_PRIVATE).getInt("appwidget" + appWidgetId, 0);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_today_list);
        remoteViews.setImageViewResource(R.id.progress_bar, R.drawable.list_ring);
        remoteViews.setViewVisibility(R.id.progress_bar, View.VISIBLE);
        // -2 selects all profiles directly. An unknown id falls back to the single profile when
        // exactly one exists, and to the all-profiles entry otherwise, including when there are
        // none.
        if (profileId != -2) {
            profile = (Profile) e_2.a_5.getById(Profile.class, profileId);
            if (profile == null) {
                if (e_2.a_5.countProfiles() != 1) {
                    profile2 = Profile.ALL_PROFILE;
                } else {
                    profile2 = e_2.a_5.getFirstProfile();
                }
                profile = profile2;
            }
        } else {
            profile = Profile.ALL_PROFILE;
        }
        if (profile != null) {
            remoteViews.setImageViewBitmap(R.id.profile_avatar, createCircularAvatar(context, profile));
        }
        int id = profile.id;
        Date time = Calendar.getInstance().getTime();
        // Header text is the day number, full month name and weekday in the default locale,
        // upper-cased.
        remoteViews.setTextViewText(R.id.date, new SimpleDateFormat("dd MMMM | EEEE").format(time).toUpperCase());
        remoteViews.setImageViewResource(R.id.add, R.drawable.ic_add_black_24dp);
        remoteViews.setImageViewResource(R.id.open, R.drawable.ic_open_in_new_24dp);
        Intent addIntent = new Intent(context, TodayListAppWidgetProvider.class);
        addIntent.setClass(context, TodayListAppWidgetProvider.class);
        addIntent.putExtra("com.meldaro.mrpillster.profile_id", id);
        addIntent.setAction("onAddClick");
        // The request code is the widget id, so each widget keeps its own pending intents, and
        // FLAG_UPDATE_CURRENT refreshes their profile_id extra on every update. The add and open
        // intents differ by action, so they do not overwrite each other.
        remoteViews.setOnClickPendingIntent(R.id.add, PendingIntent.getBroadcast(context, appWidgetId, addIntent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false)));
        Intent openIntent = new Intent(context, TodayListAppWidgetProvider.class);
        openIntent.setClass(context, TodayListAppWidgetProvider.class);
        openIntent.putExtra("com.meldaro.mrpillster.profile_id", id);
        openIntent.setAction("onOpenClick");
        remoteViews.setOnClickPendingIntent(R.id.open, PendingIntent.getBroadcast(context, appWidgetId, openIntent, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false)));
        Intent serviceIntent = new Intent(context, TodayListRemoteViewsService.class);
        serviceIntent.putExtra("appWidgetId", appWidgetId);
        serviceIntent.putExtra("com.meldaro.mrpillster.profile_id", id);
        // Putting the intent's own URI in its data makes the adapter intent differ per widget id
        // and profile, so the system does not reuse one list factory for different widgets.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(1)));
        remoteViews.setRemoteAdapter(R.id.events_view, serviceIntent);
        remoteViews.setEmptyView(R.id.events_view, R.id.empty_view);
        Intent itemIntent = new Intent(context, TodayListAppWidgetProvider.class);
        itemIntent.setClass(context, TodayListAppWidgetProvider.class);
        itemIntent.setAction("onItemClick");
        // One template serves every row. onReceive expects row clicks to arrive with an
        // onItemClick or onCheckBoxClick extra and an event id filled in.
        remoteViews.setPendingIntentTemplate(R.id.events_view, PendingIntent.getBroadcast(context, 0, itemIntent, CommonUtils.getPendingIntentFlags(0, true)));
        remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        // updateAppWidget alone does not refresh a collection's contents, so this call makes the
        // factory fetch the rows again.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.events_view);
    }

    @Override
    public final void onDeleted(Context context, int[] iArr) {
        // Each deleted widget's profile key is removed, and apply() writes the change
        // asynchronously.
        for (int i : iArr) {
            SharedPreferences.Editor edit = context.getSharedPreferences("AppWidget", Context.MODE_PRIVATE).edit();
            edit.remove("appwidget" + i);
            edit.apply();
        }
    }

    @Override
    public final void onDisabled(Context context) {
    }

    @Override
    public final void onEnabled(Context context) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Add and open clicks both start the splash screen with the widget's profile id, and add
        // also sets fab_open. If the feature check fails, the purchase flow opens instead.
        if ("onAddClick".equals(intent.getAction())) {
            if (!CommonUtils.isFeatureEnabled(context)) {
                startPurchaseFlow(context);
                return;
            }
            int intExtra = intent.getIntExtra("com.meldaro.mrpillster.profile_id", -2);
            Intent intent2 = new Intent(context, SplashScreenActivity.class);
            intent2.setClass(context, SplashScreenActivity.class);
            intent2.putExtra("com.meldaro.mrpillster.profile_id", intExtra);
            intent2.putExtra("com.meldaro.mrpillster.fab_open", true);
            intent2.setFlags(335544320);
            context.startActivity(intent2);
        } else if ("onOpenClick".equals(intent.getAction())) {
            if (!CommonUtils.isFeatureEnabled(context)) {
                startPurchaseFlow(context);
                return;
            }
            int intExtra2 = intent.getIntExtra("com.meldaro.mrpillster.profile_id", -2);
            Intent intent3 = new Intent(context, SplashScreenActivity.class);
            intent3.setClass(context, SplashScreenActivity.class);
            intent3.putExtra("com.meldaro.mrpillster.profile_id", intExtra2);
            intent3.setFlags(335544320);
            context.startActivity(intent3);
        } else if (!"onItemClick".equalsIgnoreCase(intent.getAction())
                && !"onCheckBoxClick".equalsIgnoreCase(intent.getAction())) {
            // Reached for any action other than the four click actions. An update broadcast,
            // including the one WidgetEventActivity sends, refreshes every instance of this
            // widget. Other actions go to the base class.
            if ("android.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
                AppWidgetManager instance = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = instance.getAppWidgetIds(new ComponentName(context.getPackageName(), TodayListAppWidgetProvider.class.getName()));
                onUpdate(context, instance, appWidgetIds);
            } else {
                super.onReceive(context, intent);
            }
        } else if (intent.hasExtra("onItemClick") || intent.hasExtra("onCheckBoxClick")) {
            if (!CommonUtils.isFeatureEnabled(context)) {
                startPurchaseFlow(context);
                return;
            }
            // A medication_id extra marks a medication event, otherwise measure_id is read.
            // event_instance carries that choice so WidgetEventActivity loads from the matching
            // table. An id of -1 starts nothing.
            boolean hasExtra = intent.hasExtra("com.meldaro.mrpillster.medication_id");
            int intExtra3 = hasExtra ? intent.getIntExtra("com.meldaro.mrpillster.medication_id", -1) : intent.getIntExtra("com.meldaro.mrpillster.measure_id", -1);
            if (intExtra3 != -1) {
                Intent intent4 = new Intent(context, WidgetEventActivity.class);
                intent4.setClass(context, WidgetEventActivity.class);
                intent4.putExtra("com.meldaro.mrpillster.event_instance", hasExtra);
                intent4.putExtra("com.meldaro.mrpillster.event_id", intExtra3);
                // widget_item makes WidgetEventActivity open the details dialog, and
                // widget_checkbox makes it go straight to onReminderDismissed.
                if (intent.hasExtra("onItemClick")) {
                    intent4.putExtra("com.meldaro.mrpillster.widget_item", intExtra3);
                } else {
                    intent4.putExtra("com.meldaro.mrpillster.widget_checkbox", intExtra3);
                }
                intent4.setFlags(343932928);
                context.startActivity(intent4);
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        ActivityTracker.getInstance().getClass();
        // Each widget id is rebuilt on its own, with the profile stored for it.
        for (int appWidgetId : iArr) {
            updateWidgetViews(context, appWidgetManager, appWidgetId);
        }
    }
}
