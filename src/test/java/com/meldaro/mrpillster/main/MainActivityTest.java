/*
 * Starts the main activity under Robolectric and checks what it shows and starts: the notification
 * warning bar in several cases, the consent form and banner state, an ad request on returning to
 * the screen, the consent notice and the feedback e-mail chooser. Most tests go through
 * startScreen, which runs the main looper in short steps with real sleeps so background startup
 * work can post its results. Permissions, build fields and preferences are set before the start,
 * since the screen reads them while it is created.
 */
package com.meldaro.mrpillster.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads2.AdController;
import app.ads2.AdMobBannerController;
import app.consent.ConsentRequester;
import app.schedule.list.MainScreenTest;
import app.ui.CommonUtils;

import com.meldaro.library.gdpr.GDPRActivity;
import com.meldaro.library.gdpr.GdprConsent;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.notification.RemindersTest;

import consent.ConsentManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The main screen's warning bar, ad consent, ads, the consent notice and screen, and the feedback e-mail. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Short form of startScreen for tests that need only the activity, not its lifecycle
     * controller.
     */
    private static MainActivity start() throws InterruptedException {
        return startScreen().get();
    }

    /** Starts the main screen and lets its startup tasks end. */
    private static ActivityController<MainActivity> startScreen() throws InterruptedException {
        // Robolectric starts no manifest provider: Picasso's hands it the context, as on a device.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Calling setup takes the activity through create, start, resume and visible.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Twenty rounds of a 20 ms sleep followed by 50 ms of main-looper time give background
        // tasks real time to finish and their posted results time to run. A single idle call would
        // miss results that arrive later.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return screen;
    }

    @Test
    public void notificationBarOpensTheNotificationSettings() throws Exception {
        MainActivity main = start();
        View bar = main.findViewById(R.id.bar_notification);
        // With no notification permission granted, the bar is visible and shows the permission
        // warning text.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(main.getString(R.string.warning_notification_permission), ((TextView) bar.findViewById(R.id.wariningText)).getText().toString());
        bar.performClick();
        // The click must start an activity for result, and that Intent opens the app's
        // notification settings.
        Intent settings = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
    }

    @Test
    @Config(shadows = RemindersTest.FullScreenAllowed.class)
    public void exactAlarmBarOpensTheExactAlarmRequest() throws Exception {
        // Notification permission is granted and exact alarms are refused, so the bar takes the
        // exact-alarm case, recognized by its tag.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        MainActivity main = start();
        // Six seconds of main-looper time let delayed work that sets the bar run before the bar is
        // read.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        View bar = main.findViewById(R.id.bar_notification);
        assertEquals("tag_alarm_permission", bar.getTag());
        bar.performClick();
        Intent request = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", request.getAction());
    }

    @Test
    @Config(shadows = RemindersTest.FullScreenAllowed.class)
    public void phoneListBarShowsOnAListedMakerOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permission and the first-run flag are the same for both starts, so only the manufacturer
        // differs between them.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 8");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        CommonUtils.putBooleanPref(app, app.getString(R.string.key_is_first_run_app), false);
        // Each call to start builds a fresh activity, so the second one reads the changed
        // manufacturer.
        assertNotEquals("tag_notifications", start().findViewById(R.id.bar_notification).getTag());
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals("tag_notifications", start().findViewById(R.id.bar_notification).getTag());
    }

    @Test
    public void noConsentFormOutsideTheConsentRegionsAndNoBannerWithoutFill() throws Exception {
        MainActivity main = start();
        // The consent manager's instance is cast to ConsentRequester to reach its form field,
        // which must stay null.
        assertNull(((ConsentRequester) ConsentManager.getInstance()).consentForm);
        assertTrue(AdManager.controller instanceof AdMobBannerController);
        assertTrue(((AdMobBannerController) AdManager.controller).initialized);
        // The banner controller is initialized, yet with no ad filled the banner container stays
        // gone.
        assertEquals(View.GONE, main.findViewById(R.id.banner_mopub_container).getVisibility());
        // Feeding this request code back with RESULT_OK must start no further activity.
        main.onActivityResult(42001, Activity.RESULT_OK, null);
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void feedbackFromTheDrawerWritesAnEmail() throws Exception {
        MainActivity main = start();
        // The drawer item with this raw id is passed straight to the selection handler, with no
        // click on the drawer.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(2131363036));
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send Intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {main.getString(R.string.feedback_email_to)}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(main.getString(R.string.feedback_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // A mailto: selector limits the chooser to e-mail apps while the send Intent keeps its
        // recipients, subject and body.
        assertEquals("mailto:", send.getSelector().getData().toString());
        // The body must begin with the version line shown here.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("App Version: 3.1.2 (115)"));
    }

    @Test
    public void anUnpaidReturnToTheMainScreenAsksForAnAd() throws Exception {
        ActivityController<MainActivity> screen = startScreen();
        List<String> asked = new ArrayList<>();
        AdController started = AdManager.controller;
        // A dynamic proxy replaces the ad controller. Each call on it records the method's name
        // and returns null.
        AdManager.controller = (AdController) Proxy.newProxyInstance(AdController.class.getClassLoader(),
                new Class<?>[] {AdController.class}, (ads, method, arguments) -> asked.add(method.getName()) ? null : null);
        // Pausing, stopping and restarting is the return to the screen. The original controller is
        // put back before asserting, so a failed assertion does not leave the proxy installed.
        screen.pause().stop().restart();
        AdManager.controller = started;
        // Exactly one call, show, must reach the controller during the return.
        assertEquals(Arrays.asList("show"), asked);
    }

    @Test
    public void consentNoticeOpensTheConsentScreenWhoseAnswerIsSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both preferences are written before the start, since the screen reads them while it is
        // created.
        CommonUtils.putBooleanPref(app, app.getString(R.string.gdpr_not_restricted_countries), true);
        CommonUtils.putBooleanPref(app, app.getString(R.string.key_purchase_state), true);
        MainActivity main = start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The notice's action is found by its text anywhere in the view tree, with the text looked
        // up by raw string id.
        View action = MainScreenTest.find(main.getWindow().getDecorView(), main.getString(2131952409));
        // the consent stand-in's update task runs at once and its answer is posted to the main thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        action.performClick();
        // Idling runs what the task posted, which is what starts the consent screen.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult consent = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GDPRActivity.class.getName(), consent.intent.getComponent().getClassName());
        // The consent screen is started for result with the consent library's own request code.
        assertEquals(GdprConsent.REQUEST_CODE, consent.requestCode);
        // Robolectric does not launch the started activity itself, so the consent screen is built
        // from the recorded Intent.
        GDPRActivity screen = Robolectric.buildActivity(GDPRActivity.class, consent.intent).setup().get();
        // Clicking the view with this raw id must finish the screen with RESULT_OK and store a
        // consent date preference.
        screen.findViewById(2131362448).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertNotNull(CommonUtils.getStringPref(app, app.getString(R.string.pref_gdpr_date), null));
    }
}
