/*
 * Refreshes every placed today-list widget through the system widget manager, all in one call.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.widgets.todaylist.TodayListAppWidgetProvider;

/**
 * Makes every placed today-list widget reload its rows.
 */
public final class WidgetUpdater {
    private WidgetUpdater() {
    }

    public static void update(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, TodayListAppWidgetProvider.class));
        // Only the events_view collection is marked changed, so its remote views factory loads the
        // rows again without the widget layout being rebuilt.
        manager.notifyAppWidgetViewDataChanged(ids, R.id.events_view);
    }
}
