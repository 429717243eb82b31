/*
 * Drives the main activity through the Intents that reach it. The splash activity is opened with
 * extras, the Intent it starts is taken, and the main activity is built from that. Each test then
 * checks the content fragment, started activities, notifications, launcher shortcuts or the
 * calendar page. Later Intents go through the controller's newIntent, so they reach the running
 * activity instead of a new one. Every extra or tag key is the prefix in X plus a short name.
 * Fragment checks go through content, which idles the main looper first so transactions posted by
 * an Intent are committed.
 */
package com.meldaro.mrpillster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.measures.MeasuresFragment;
import app.profiles.ProfileListFragment;
import app.schedule.list.CalendarFragment;
import app.scroll.listeners.RecipeTabsFragment;
import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.edit.events.single.EditMedicationActivity;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.NotificationData;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.settings.SettingsFragment;
import com.meldaro.mrpillster.splash.SplashScreenActivity;
import com.squareup.picasso.PicassoProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.flutter.embedding.android.FlutterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The main screen as the launcher, notifications, the widget, deep links and shortcuts open it. */
@RunWith(RobolectricTestRunner.class)
public class MainIntentsTest {
    /**
     * Prefix for every extra and tag key below. For example, X + "profile_id" is the full key.
     */
    private static final String X = "com.meldaro.mrpillster.";

    /** Opens the splash screen with the intent, then the main screen with the intent it starts. */
    private static ActivityController<MainActivity> launch(Intent intent) {
        // Robolectric starts no manifest provider; Picasso's hands it the context, as on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The main activity is built only from the Intent the splash screen starts, so the splash
        // screen must copy on every extra the test relies on.
        Intent next = Shadows.shadowOf(Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get())
                .getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Idling commits fragment transactions posted during setup before the caller inspects the
        // screen.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Runs pending main-thread work before reading the current fragment, so the result reflects
     * the last Intent.
     */
    private static Fragment content(MainActivity main) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main.getCurrentFragment();
    }

    @Test
    public void widgetAddTapOpensTheFabMenuOnTheWidgetsProfile() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SplashScreenActivity.class)
                .putExtra(X + "profile_id", 1).putExtra(X + "fab_open", true);
        MainActivity main = launch(intent).get();
        // The menu is checked after 600 ms of main-looper time, allowing for work posted with a
        // delay.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(main.fabMenu.isExpanded());
        // The profile from the extra is saved as the recent profile. Using -1 as the default makes
        // a missing value fail.
        assertEquals(1, CommonUtils.getIntPref(-1, main.getString(R.string.key_recent_profile_id), main));
        assertTrue(content(main) instanceof CalendarFragment);
    }

    @Test
    public void extrasOpenTheirScreensOnceAndNotFromRecents() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = launch(new Intent(app, SplashScreenActivity.class)
                .putExtra(X + "show_profiles", true));
        MainActivity main = controller.get();
        assertTrue(content(main) instanceof ProfileListFragment);

        // Each newIntent reaches the same running activity, which switches its fragment without
        // being rebuilt.
        controller.newIntent(new Intent().putExtra(X + "show_prescriptions", true));
        assertTrue(content(main) instanceof RecipeTabsFragment);
        controller.newIntent(new Intent().putExtra(X + "show_settings", true));
        assertTrue(content(main) instanceof SettingsFragment);

        controller.newIntent(new Intent().putExtra(X + "profile_id", 1));
        assertTrue(content(main) instanceof CalendarFragment);

        // The new-recipe extra starts the recipe editor for result with the add-recipe request
        // code.
        controller.newIntent(new Intent().putExtra(X + "show_new_recipe", true));
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditRecipeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.ACTIVITY_ADD_RECIPE, started.requestCode);

        // The same show_profiles extra is ignored when the Intent carries
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, so the calendar left by profile_id stays.
        controller.newIntent(new Intent().putExtra(X + "show_profiles", true)
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        assertTrue(content(main) instanceof CalendarFragment);
    }

    @Test
    public void screensOpenedAtLaunchShowNoDateStripAndNoCarouselUntilBack() {
        Context app = RuntimeEnvironment.getApplication();
        // Each extra gets a fresh activity, and the same hide-then-show checks run for all three
        // screens.
        for (String extra : new String[] {"show_prescriptions", "show_profiles", "show_settings"}) {
            MainActivity main = launch(new Intent(app, SplashScreenActivity.class).putExtra(X + extra, true)).get();
            View strip = main.findViewById(R.id.toolbar_tabs_scrollable);
            View carousel = main.findViewById(R.id.profile_carousel);
            assertFalse(strip.isShown());
            // getGlobalVisibleRect returns false when no part of the view is on screen, so this
            // catches the carousel being scrolled or covered away, not only its visibility flag.
            assertFalse(carousel.getGlobalVisibleRect(new Rect()));
            // Going back from a screen opened at launch returns to the calendar, where the strip
            // and carousel show again.
            main.onBackPressed();
            assertTrue(content(main) instanceof CalendarFragment);
            assertTrue(strip.isShown());
            assertTrue(carousel.getGlobalVisibleRect(new Rect()));
        }
    }

    @Test
    public void purchaseTapOnAReminderClosesItAndOpensThePaywall() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // A notification with this tag and id 77 is posted first, so its removal can be observed.
        nm.notify("com.meldaro.mrpillster.notification_tag", 77, new Notification.Builder(app, "c").build());
        Medication missed = new Medication();
        missed.profile = e_2.a_5.getFirstProfile();
        missed.schedule = new Date();
        missed.status = EventStatus.Missed;
        missed.foodActionType = FoodActionType.NONE_FOOD_ACTION;
        missed.medicineName = "Aspirin";
        missed.dosage = "1";
        // The medication is stored first so that its id exists for the NotificationData record.
        e_2.a_5.createEntity(missed, Medication.class);
        // This record links the medication's id to notification id 77, the one posted above.
        NotificationData data = new NotificationData();
        data.medicationId = missed.id;
        data.notificationId = 77;
        e_2.a_5.createEntity(data, NotificationData.class);
        MainActivity main = launch(new Intent(app, SplashScreenActivity.class).putExtra(X + "start_purchase", true)
                .putExtra(X + "medication_id", missed.id).putExtra(X + "is_from_push", true)).get();
        // After the launch no notification may remain, and the next started activity is a
        // FlutterActivity.
        assertEquals(0, Shadows.shadowOf(nm).getAllNotifications().size());
        assertEquals(FlutterActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOnTheReminderOfADeletedMeasureOpensItsProfilesDay() {
        Context app = RuntimeEnvironment.getApplication();
        // Measure id 999 is never created in this test, and the activity must still open profile
        // 1's calendar.
        MainActivity main = launch(new Intent(app, SplashScreenActivity.class)
                .putExtra(X + "profile_id", 1).putExtra(X + "measure_id", 999)).get();
        assertTrue(content(main) instanceof CalendarFragment);
        assertEquals(1, CommonUtils.getIntPref(-1, main.getString(R.string.key_recent_profile_id), main));
    }

    @Test
    public void alarmScreenEntryOpensTheDayOfItsIntake() {
        Context app = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        ActivityController<MainActivity> controller = launch(new Intent(app, SplashScreenActivity.class)
                .putExtra(X + "profile_id", 1).putExtra(X + "select_date", CommonUtils.formatIsoDateTime(day.getTime())));
        // The select_date extra is an ISO date-time, here three days from now.
        CalendarFragment calendar = (CalendarFragment) content(controller.get());
        // Three days ahead gives page 25003. Moving the date by five days back, to two days before
        // today, must give page 24998, which is five pages lower and so one page per day.
        assertEquals(25003, calendar.pager.getCurrentItem());
        day.add(Calendar.DAY_OF_MONTH, -5);
        controller.newIntent(new Intent().putExtra(X + "select_date", CommonUtils.formatIsoDateTime(day.getTime())));
        assertEquals(24998, calendar.pager.getCurrentItem());
    }

    @Test
    public void deepLinksReachTheMainScreenAndOpenTheirEditors() {
        Context app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mrpillster://app/nav/add_medication"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        // This test builds the main activity directly without launch, so it sets up the Picasso
        // provider itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The package manager must resolve the browsable link to an activity, otherwise the chain
        // throws. The resolved component is set on a copy of the link.
        Intent resolved = new Intent(link).setComponent(
                app.getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, resolved).setup();
        MainActivity main = controller.get();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditMedicationActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.ACTIVITY_ADD_MEDICATION, started.requestCode);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mrpillster://app/nav/add_single_measure")));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The measure link opens a dialog fragment found by its tag, with isDrag set.
        MeasuresFragment dialog = (MeasuresFragment) main.getSupportFragmentManager()
                .findFragmentByTag(X + "add_measure_dialog");
        assertTrue(dialog.isDrag);

        // Neither the unknown path nor the recipe link carrying show_profiles may start an editor.
        // The profiles extra decides the fragment.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mrpillster://app/nav/unknown")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mrpillster://app/nav/add_recipe"))
                .putExtra(X + "show_profiles", true));
        assertNull(Shadows.shadowOf(main).getNextStartedActivityForResult());
        assertTrue(content(main) instanceof ProfileListFragment);
    }

    @Test
    public void launcherShortcutsArePublishedOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // The start-calendar preference is written before the first launch, since it is read
        // during startup.
        CommonUtils.putBooleanPref(app, app.getString(R.string.key_start_calendar), true);
        launch(new Intent(app, SplashScreenActivity.class));
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> list = shortcuts.getDynamicShortcuts();
        // Exactly two dynamic shortcuts are published, the medication editor first and then the
        // recipe editor.
        assertEquals(2, list.size());
        assertEquals(EditMedicationActivity.class.getName(), list.get(0).getIntent().getComponent().getClassName());
        assertEquals(EditRecipeActivity.class.getName(), list.get(1).getIntent().getComponent().getClassName());

        // After the shortcuts are removed, a second launch publishes none, so publishing does not
        // repeat on later starts.
        shortcuts.removeAllDynamicShortcuts();
        launch(new Intent(app, SplashScreenActivity.class));
        assertEquals(0, shortcuts.getDynamicShortcuts().size());
    }
}
