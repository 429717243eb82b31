/*
 * Checks, under Robolectric, what the application has set up by the time a test gets it: the first
 * profile's name, the language and first-day-of-week preferences, and an internal push alarm
 * booked after an analytics event. The second test drives the language preference through the
 * default locale, a configuration change and a direct write. It checks that the stored language
 * and the resources' locale follow.
 */
package com.meldaro.mrpillster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import analytics.Analytics;

import app.ui.CommonUtils;

import com.bumptech.glide.e_2;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/** The application's start: database, language, first day of week and the app's own pushes. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @After
    public void restoreLocale() {
        // Tests change the JVM-wide default locale, so it is reset after each test and later tests
        // do not start under German, Korean or French.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void startOpensTheDatabaseSettlesLanguageAndWeekAndQueuesThePushes() {
        PillsterApplication app = (PillsterApplication) RuntimeEnvironment.getApplication();
        // The first profile's name must equal the resource string, so the database is open and
        // seeded before the test reads it.
        assertEquals(app.getString(R.string.myself), e_2.a_5.getFirstProfile().firstName);
        // The language preference must already be written as "en" when the application is handed
        // out.
        assertEquals("en", CommonUtils.getStringPref(app, app.getString(R.string.pref_key_language_id), null));
        assertNotNull(CommonUtils.getStringPref(app, app.getString(R.string.preference_first_day_of_week), null));

        // A first prescription books the family push three days later.
        Analytics.getInstance().logEvent(6);
        ShadowAlarmManager alarms = Shadows.shadowOf(app.getSystemService(AlarmManager.class));
        // The next scheduled alarm's PendingIntent is unwrapped to the Intent it carries, so its
        // action and extras can be checked.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Intent push = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.meldaro.mrpillster.INTERNAL_PUSH", push.getAction());
        // Using -1 as the default makes a missing push-type extra fail the check instead of
        // passing silently.
        assertEquals(1, push.getIntExtra("com.meldaro.mrpillster.internal_push_type", -1));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Only the day of year is compared, so the alarm's time of day does not matter. Across a
        // year end both sides still agree, because both come from the same three added days.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void languageIsPickedFromTheDeviceLocaleOnceAndFollowsTheSetting() {
        PillsterApplication app = (PillsterApplication) RuntimeEnvironment.getApplication();
        String key = app.getString(R.string.pref_key_language_id);
        // Each row is language, country and the expected stored language. For example, uk_UA is
        // stored as "ru", zh_CN as "zh_TW" and ko_KR as "en".
        String[][] cases = {{"de", "AT", "de"}, {"uk", "UA", "ru"}, {"zh", "CN", "zh_TW"}, {"ko", "KR", "en"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0], c[1]));
            // Clearing the setting makes the preference listener pick the language again.
            PreferenceManager.getDefaultSharedPreferences(app).edit().remove(key).commit();
            // The message names the locale, such as "uk_UA", so a failing row is identifiable.
            assertEquals(c[0] + "_" + c[1], c[2], CommonUtils.getStringPref(app, key, null));
        }
        Locale.setDefault(Locale.FRANCE);
        // A configuration change under a French default does not re-pick the language. The stored
        // "en" stays, and the resources are set to it.
        app.onConfigurationChanged(new Configuration());
        assertEquals("en", CommonUtils.getStringPref(app, key, null));
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Writing the preference alone switches the resources' locale, with no configuration
        // change in between.
        CommonUtils.putStringPref(app, key, "de");
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
