/*
 * Opens the settings screen through the side menu before each test, then works its entries: the
 * medicines list, the day-part hours dialog with its hour picker, and the two privacy entries.
 * Fragments are found by their tags and some views by raw ids. CoursesTest.idle() runs after each
 * step and before the next lookup.
 */
package com.meldaro.mrpillster.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.scroll.listeners.CoursesTest;
import app.ui.CommonUtils;
import app.ui.timepicker.HourPickerDialog;
import app.ui.timepicker.HoursDialog;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.WebActivity;
import com.meldaro.mrpillster.edit.medicine.MedicineListFragment;
import com.meldaro.mrpillster.main.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The settings screen from the side menu, its medicines entry and the day-part hours dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The controller is kept so a test can recreate the activity. After that, controller.get()
     * gives the new activity while main still points to the old one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SettingsFragment settings;

    @Before
    public void openSettings() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        CoursesTest.idle();
        // Settings is the fragment shown once navigation has settled.
        settings = (SettingsFragment) main.getCurrentFragment();
    }

    @Test
    public void medicinesEntryListsTheStoredMedicines() throws Exception {
        // One course is made through the wizard, so the medicines list should then hold exactly
        // one entry.
        CoursesTest.wizard("Aspirin");
        settings.findPreference("key_medicines").performClick();
        CoursesTest.idle();
        assertTrue(main.getCurrentFragment() instanceof MedicineListFragment);
        RecyclerView list = main.getCurrentFragment().getView().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Picks an hour for one field of the hours dialog through its picker. */
    private void pick(HoursDialog dialog, int field, int hour) throws Exception {
        // The field gets a lone ACTION_UP at 0,0 with no down before it, and the field then opens
        // the picker.
        long now = SystemClock.uptimeMillis();
        dialog.getView().findViewById(field).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        CoursesTest.idle();
        // The picker is a separate dialog fragment, found by its tag after idling has shown it.
        HourPickerDialog picker = (HourPickerDialog) main.getSupportFragmentManager().findFragmentByTag("hour_picker_dialog_tag");
        picker.picker.setValue(hour);
        picker.getView().findViewById(2131362128).performClick();
        // Idling again lets the choice reach the hours dialog before the caller checks its confirm
        // button.
        CoursesTest.idle();
    }

    @Test
    public void hoursDialogSavesHoursOnlyInDayOrder() throws Exception {
        settings.findPreference(main.getString(R.string.pref_key_medicine_time)).performClick();
        CoursesTest.idle();
        HoursDialog dialog = (HoursDialog) main.getSupportFragmentManager().findFragmentByTag("day_time_dialog_tag");
        // A morning hour out of the day's order can't be saved.
        pick(dialog, 2131362336, dialog.thirdTime.getHours() % 12);
        // Confirm stays disabled while the morning hour is out of order.
        assertFalse(dialog.confirmButton.isEnabled());
        // Picking 8 puts the hours back in order and enables confirm.
        pick(dialog, 2131362336, 8);
        assertTrue(dialog.confirmButton.isEnabled());
        dialog.confirmButton.performClick();
        assertEquals(8, CommonUtils.getDefaultMorningHour(main));
        // Saving also raises key_need_refresh.
        assertTrue(CommonUtils.getBooleanPref(main, "key_need_refresh", false));
    }

    @Test
    public void noonCanBePickedInTwelveHourMode() throws Exception {
        settings.findPreference(main.getString(R.string.pref_key_medicine_time)).performClick();
        CoursesTest.idle();
        HoursDialog dialog = (HoursDialog) main.getSupportFragmentManager().findFragmentByTag("day_time_dialog_tag");
        // The test setup runs in 12-hour mode, which is the case checked here.
        assertFalse(dialog.is24Hour);
        pick(dialog, 2131362331, 12);
        assertTrue(dialog.confirmButton.isEnabled());
        dialog.confirmButton.performClick();
        // The noon hour is stored as 12.
        assertEquals(12, CommonUtils.getIntPref(-1, main.getString(R.string.app_setting_noon_key), main));
    }

    @Test
    public void turningTheScreenWithTheHourPickerOpenClosesThePicker() throws Exception {
        settings.findPreference(main.getString(R.string.pref_key_medicine_time)).performClick();
        CoursesTest.idle();
        HoursDialog dialog = (HoursDialog) main.getSupportFragmentManager().findFragmentByTag("day_time_dialog_tag");
        long now = SystemClock.uptimeMillis();
        // Opens the hour picker, then turns the screen by recreating the activity.
        dialog.getView().findViewById(2131362336).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        CoursesTest.idle();
        controller.recreate();
        CoursesTest.idle();
        // The new activity's fragment manager holds no picker.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("hour_picker_dialog_tag"));
        // The old screen's end destroyed the process-wide ad controller; a new process makes another.
        AdManager.controller = null;
    }

    @Test
    public void privacyEntriesOpenThePrivacyPage() {
        // Both entries share the title prefix, yet they open the page differently. One opens it
        // inside the app through WebActivity with the page address in an extra, the other as
        // ACTION_VIEW with the address as data.
        for (int key : new int[] {R.string.pref_key_interactive, R.string.pref_privacy_policy_key}) {
            assertTrue(settings.findPreference(main.getString(key)).getTitle().toString().startsWith("Privacy policy"));
        }
        settings.findPreference(main.getString(R.string.pref_key_interactive)).performClick();
        Intent inApp = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals(main.getString(R.string.url_privacy_policy), inApp.getStringExtra("com.meldaro.mrpillster.web_link_format"));
        settings.findPreference(main.getString(R.string.pref_privacy_policy_key)).performClick();
        Intent browser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(main.getString(R.string.url_privacy_policy), browser.getDataString());
    }
}
