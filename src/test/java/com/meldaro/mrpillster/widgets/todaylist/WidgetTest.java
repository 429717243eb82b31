/*
 * Covers the today-list home screen widget: its configuration screen, the rows its RemoteViews
 * factory builds, the taps the provider turns into activity starts, and WidgetEventActivity, which
 * takes an intake, skips one, or asks for a measure's value. The purchase flag is set by writing
 * it straight into the default preferences file. The map from widget to profile lives in the
 * "AppWidget" preferences under "appwidget" plus the widget id. medication() and reload() come
 * from RemindersTest.
 */
package com.meldaro.mrpillster.widgets.todaylist;

import static com.meldaro.mrpillster.notification.RemindersTest.medication;
import static com.meldaro.mrpillster.notification.RemindersTest.reload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.enums.EventStatus;

import app.schedule.list.MainScreenTest;
import app.ui.dialogs.EventDetailsDialog;

import java.util.List;
import dialogs.CommentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The today-list widget: its list, its configuration and the intake dialog it opens. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configureScreenOpensThePurchaseUnpaidAndStoresTheChosenProfilePaid() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // createWidget registers a widget of this provider and layout and returns its new id,
        // which the configure intent then carries.
        int id = Shadows.shadowOf(AppWidgetManager.getInstance(app)).createWidget(TodayListAppWidgetProvider.class, R.layout.widget_today_list);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra("appWidgetId", id);
        WidgetConfigureActivity unpaid = Robolectric.buildActivity(WidgetConfigureActivity.class, configure).setup().get();
        // Unpaid, the screen starts the purchase and closes at once.
        assertTrue(Shadows.shadowOf(unpaid).getNextStartedActivity().getBooleanExtra("com.meldaro.mrpillster.start_purchase", false));
        assertTrue(unpaid.isFinishing());
        // Writes the purchase flag into the default preferences file directly, so the second
        // screen finds the user paid.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean(app.getString(R.string.key_purchase_state), true).commit();
        WidgetConfigureActivity activity = Robolectric.buildActivity(WidgetConfigureActivity.class, configure).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.results);
        // The list is laid out by hand so it has a first row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The first row stores profile 1 for this widget id. The result -1 is Activity.RESULT_OK.
        assertEquals(1, app.getSharedPreferences("AppWidget", 0).getInt("appwidget" + id, 0));
        assertEquals(-1, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void widgetShowsTodaysIntakesAndItsRowOpensTheIntakeDialog() {
        Medication medication = medication(-1);
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(TodayListAppWidgetProvider.class, R.layout.widget_today_list);
        // The widget view shows a date as soon as it is created.
        assertFalse(((TextView) widgets.getViewFor(id).findViewById(R.id.date)).getText().toString().isEmpty());

        Intent list = new Intent(app, TodayListRemoteViewsService.class).putExtra("com.meldaro.mrpillster.profile_id", 1);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(TodayListRemoteViewsService.class, list).create().get().onGetViewFactory(list);
        factory.onDataSetChanged();
        // One intake gives two rows, and the intake is the row at index 1.
        assertEquals(2, factory.getCount());
        View row = factory.getViewAt(1).apply(app, new FrameLayout(app));
        assertTrue(((TextView) row.findViewById(R.id.name_text_view)).getText().toString().endsWith("Aspirin"));

        // The tap intent carries "onItemClick" both as its action and as an extra, plus the
        // medication id.
        Intent tap = new Intent("onItemClick").setClass(app, TodayListAppWidgetProvider.class)
                .putExtra("com.meldaro.mrpillster.medication_id", medication.id).putExtra("onItemClick", "onItemClick");
        new TodayListAppWidgetProvider().onReceive(app, tap);
        // getNextStartedActivity consumes each start, so after this check the next call sees only
        // the paid tap's start.
        assertTrue(Shadows.shadowOf(app).getNextStartedActivity().getBooleanExtra("com.meldaro.mrpillster.is_from_widget", false));
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean(app.getString(R.string.key_purchase_state), true).commit();
        new TodayListAppWidgetProvider().onReceive(app, tap);
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetEventActivity.class.getName(), opened.getComponent().getClassName());
        // Paid, the tap opens WidgetEventActivity with the intake's id under widget_item.
        assertEquals(medication.id, opened.getIntExtra("com.meldaro.mrpillster.widget_item", -1));
    }

    @Test
    public void checkboxTakesTheIntakeAndTheDialogSkipsAnother() {
        Medication checked = medication(-1);
        Medication skipped = medication(-1);
        Intent checkbox = new Intent(app, WidgetEventActivity.class).putExtra("com.meldaro.mrpillster.event_instance", true)
                .putExtra("com.meldaro.mrpillster.event_id", checked.id).putExtra("com.meldaro.mrpillster.widget_checkbox", checked.id);
        // With widget_checkbox set, the activity takes the intake and finishes right after setup.
        assertTrue(Robolectric.buildActivity(WidgetEventActivity.class, checkbox).setup().get().isFinishing());
        assertEquals(EventStatus.Taken, reload(checked).status);

        Intent item = new Intent(app, WidgetEventActivity.class).putExtra("com.meldaro.mrpillster.event_instance", true)
                .putExtra("com.meldaro.mrpillster.event_id", skipped.id).putExtra("com.meldaro.mrpillster.widget_item", skipped.id);
        // With widget_item instead, the activity shows the intake's details dialog. Its skip
        // button marks the intake Skipped and closes the activity.
        WidgetEventActivity activity = Robolectric.buildActivity(WidgetEventActivity.class, item).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EventDetailsDialog dialog = activity.eventDialog;
        dialog.getDialog().findViewById(R.id.event_details_panel_skip).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EventStatus.Skipped, reload(skipped).status);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachWidgetOpensItsOwnProfileAndARemovedOneForgetsIt() {
        Profile anna = new Profile();
        anna.firstName = "Anna";
        e_2.a_5.createEntity(anna, Profile.class);
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        int[] ids = {widgets.createWidget(TodayListAppWidgetProvider.class, R.layout.widget_today_list),
                widgets.createWidget(TodayListAppWidgetProvider.class, R.layout.widget_today_list)};
        // Maps the first widget to profile 1 and the second to the new profile, then updates both.
        app.getSharedPreferences("AppWidget", 0).edit().putInt("appwidget" + ids[0], 1).putInt("appwidget" + ids[1], anna.id).commit();
        new TodayListAppWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), ids);

        widgets.getViewFor(ids[0]).findViewById(R.id.open).performClick();
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // The open button of the first widget sends a broadcast with that widget's profile, 1.
        assertEquals(1, sent.get(sent.size() - 1).getIntExtra("com.meldaro.mrpillster.profile_id", -1));
        new TodayListAppWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[1]));
        // Deleting a widget removes its key from the map.
        assertFalse(app.getSharedPreferences("AppWidget", 0).contains("appwidget" + ids[1]));
    }

    @Test
    public void turningTheScreenWhileTheCheckboxAsksForAMeasuresValueAsksAgain() {
        Measure measure = new Measure();
        measure.measureType = (MeasureType) e_2.a_5.getAll(MeasureType.class).get(0);
        MainScreenTest.store(measure, Measure.class);
        Intent checkbox = new Intent(app, WidgetEventActivity.class)
                .putExtra("com.meldaro.mrpillster.event_id", measure.id).putExtra("com.meldaro.mrpillster.widget_checkbox", measure.id);
        ActivityController<WidgetEventActivity> controller = Robolectric.buildActivity(WidgetEventActivity.class, checkbox).setup();
        controller.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After recreation, the dialog is found again by its tag, still holding the same measure
        // and still showing.
        CommentDialog dialog = (CommentDialog) controller.get().getSupportFragmentManager().findFragmentByTag("com.meldaro.mrpillster.fragment_dialog");
        assertEquals(measure.id, dialog.measure.id);
        assertTrue(dialog.getDialog().isShowing());
    }
}
