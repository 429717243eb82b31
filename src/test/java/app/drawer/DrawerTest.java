/*
 * Robolectric tests that tap items in MainActivity's side menu and check the fragment or activity
 * each one opens. tap() runs a menu item and idles the main looper, and shown() reads the fragment
 * the activity reports as current. The screens over the calendar are checked for hiding and
 * restoring the date strip, profile carousel and toolbar items. Data tests build a course or
 * measure through other test classes' helpers, open history, catalogue or charts, and read the
 * list rows as text through texts() or inspect the first row's chart data.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryFragment;
import app.schedule.list.MainScreenTest;
import app.scroll.listeners.CoursesTest;
import app.scroll.listeners.RecipeTabsFragment;

import catalog.CatalogFragment;

import com.bumptech.glide.e_2;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.WebActivity;
import com.meldaro.mrpillster.edit.medicine.EditMedicineActivity;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.notification.RemindersTest;
import com.meldaro.mrpillster.settings.SettingsFragment;
import com.squareup.picasso.PicassoProvider;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sections.SectionFragment;

/** The side menu's items as the user taps them on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity main;

    @Before
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean tap(int id) {
        // Runs the item's action as a tap would and returns whether anything handled it; idling
        // then lets the fragment transaction finish.
        boolean handled = main.navigationView.getMenu().performIdentifierAction(id, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private Fragment shown() {
        return main.getCurrentFragment();
    }

    /** The texts a view shows, its children's in order. */
    private static String texts(View view) {
        // A RecyclerView creates no rows until it is measured and laid out, so it gets a 1000 by
        // 3000 pixel layout before its children are read.
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 1000, 3000);
        }
        if (view instanceof TextView) {
            // Each TextView's text ends with "|"; a row with texts "A" and "B" gives "A|B|", and a
            // view that is neither a TextView nor a ViewGroup adds nothing.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // Children are visited in order, depth first, so the result follows the screen's reading
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void itemsOpenTheirScreensAndPages() {
        // Only the first tap's return value is checked; the rest are checked by the screen they
        // leave behind.
        assertTrue(tap(R.id.drawerSchedules));
        assertTrue(shown() instanceof RecipeTabsFragment);
        tap(R.id.nav_history);
        assertTrue(shown() instanceof HistoryFragment);
        tap(R.id.nav_catalog);
        assertTrue(shown() instanceof CatalogFragment);
        tap(R.id.nav_settings);
        assertTrue(shown() instanceof SettingsFragment);
        tap(R.id.nav_handbook);
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The handbook page opens in WebActivity, which gets its URL resource through this extra.
        assertEquals(main.getString(R.string.url_handbook), web.getStringExtra("com.meldaro.mrpillster.web_link_format"));
        tap(R.id.nav_our_apps);
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(main).getNextStartedActivity().getAction());
        tap(R.id.navigation_main);
        // The main item pops every screen, leaving the back stack empty.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void screensOverTheCalendarHideItsDateStripCarouselAndMenuUntilBack() {
        // AsyncTasks run inline, so each screen's data has loaded before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        View strip = main.findViewById(R.id.toolbar_tabs_scrollable);
        View carousel = main.findViewById(R.id.profile_carousel);
        int[] screens = {R.id.drawerSchedules, R.id.drawerMeasurements, R.id.nav_history, R.id.nav_charts,
                R.id.nav_catalog, R.id.nav_export, R.id.nav_settings};
        for (int screen : screens) {
            tap(screen);
            assertFalse(strip.isShown());
            // getGlobalVisibleRect is false when no part of the carousel is on screen, hidden or
            // scrolled off.
            assertFalse(carousel.getGlobalVisibleRect(new Rect()));
            assertFalse(main.toolbar.getMenu().findItem(R.id.action_news).isVisible());
            assertFalse(main.toolbar.getMenu().findItem(R.id.action_calendar).isVisible());
            // Back from each screen must bring the strip, carousel and both menu items back before
            // the next screen is tried.
            main.onBackPressed();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(strip.isShown());
            assertTrue(carousel.getGlobalVisibleRect(new Rect()));
            assertTrue(main.toolbar.getMenu().findItem(R.id.action_news).isVisible());
            assertTrue(main.toolbar.getMenu().findItem(R.id.action_calendar).isVisible());
        }
        // a pull on a screen's list brings no carousel back; a bar that the day list collapsed stays
        // collapsed on return, where the spinner chooses the profile
        main.<RecyclerView>findViewById(R.id.recycler_view).nestedScrollBy(0, 400);
        tap(R.id.nav_history);
        ((HistoryFragment) shown()).listView.nestedScrollBy(0, -400);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(carousel.getGlobalVisibleRect(new Rect()));
        main.onBackPressed();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(carousel.getGlobalVisibleRect(new Rect()));
        assertTrue(main.profileSpinner.isShown());
    }

    @Test
    public void historyShowsTheCourseEvents() throws Exception {
        CoursesTest.wizard("Aspirin");
        tap(R.id.nav_history);
        CoursesTest.idle();
        RecyclerView list = ((HistoryFragment) shown()).listView;
        // The first history row starts with a fixed string resource, followed by the "|" from
        // texts().
        assertTrue(texts(list).startsWith(main.getString(2131951871) + "|"));
    }

    @Test
    public void catalogueListsMedicinesAndOpensTheirEditor() throws Exception {
        CoursesTest.wizard("Aspirin");
        tap(R.id.nav_catalog);
        CoursesTest.idle();
        RecyclerView list = shown().getView().findViewById(R.id.recycler_view);
        // The whole list reads "Aspirin|", so the course's medicine is its only row, with a single
        // text.
        assertEquals("Aspirin|", texts(list));
        list.getChildAt(0).performClick();
        Intent edit = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EditMedicineActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the tapped medicine as a serialized extra.
        assertEquals("Aspirin", ((Medicine) edit.getSerializableExtra("com.meldaro.mrpillster.entity")).name);
    }

    @Test
    public void chartsBarTheCourseIntakesUnderTheMedicineLegend() throws Exception {
        CoursesTest.wizard("Aspirin");
        tap(R.id.nav_charts);
        CoursesTest.idle();
        RecyclerView list = ((SectionFragment) shown()).listView;
        assertTrue(texts(list).contains("Aspirin"));
        CombinedChart chart = list.getChildAt(0).findViewById(R.id.chart);
        // The first row's bar chart has at least one entry for the course's intakes.
        assertFalse(chart.getBarData().getDataSets().get(0).getEntries().isEmpty());
    }

    @Test
    public void chartsDrawTheSecondValueOfARangeMeasureInItsOwnColour() throws Exception {
        Measure measure = new Measure();
        for (Object type : e_2.a_5.getAll(MeasureType.class)) {
            // The last measure type whose value type is RANGE is used.
            if (((MeasureType) type).measureValueType == MeasureValueType.RANGE) {
                measure.measureType = (MeasureType) type;
            }
        }
        MainScreenTest.store(measure, Measure.class);
        tap(R.id.nav_charts);
        CoursesTest.idle();
        CombinedChart chart = ((SectionFragment) shown()).listView.getChildAt(0).findViewById(R.id.chart);
        // A range measure gives the line chart two data sets, and the second is drawn with a
        // different circle colour.
        assertNotEquals(((LineDataSet) chart.getLineData().getDataSets().get(0)).getCircleColor(),
                ((LineDataSet) chart.getLineData().getDataSets().get(1)).getCircleColor());
    }

    @Test
    public void chartsPutALateIntakeOnItsLocalDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The JVM default zone is changed for this test only and restored in finally, since it is
        // shared by everything in the process.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        try {
            Medication medication = RemindersTest.medication(0);
            Calendar late = Calendar.getInstance();
            // 22:00 at GMT-05:00 is 03:00 UTC on the next day, so an entry placed by its UTC day
            // would fall on tomorrow.
            late.set(Calendar.HOUR_OF_DAY, 22);
            medication.schedule = late.getTime();
            e_2.a_5.updateEntity(medication, Medication.class);
            tap(R.id.nav_charts);
            CoursesTest.idle();
            CombinedChart chart = ((SectionFragment) shown()).listView.getChildAt(0).findViewById(R.id.chart);
            float day = chart.getBarData().getDataSets().get(0).getEntries().get(0).getX();
            // The bar's x value must map to today's short date label in the local zone.
            assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()), chart.getXAxis().getLabel(day));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
