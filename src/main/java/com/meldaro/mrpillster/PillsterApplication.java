/*
 * Sets up process-wide state when the app starts. attachBaseContext installs MultiDex on platforms
 * below API 21. onCreate then installs a crash handler, registers preferenceListener, opens the
 * ORMLite DatabaseHelper into the static e_2.a_5, applies the UI language, queues two StartupTask
 * entries on the Analytics singleton and seeds the first-day-of-week preference. updateLanguage
 * runs again on every configuration change and reads the language saved the first time.
 * onTerminate unregisters the listener, releases the helper and clears e_2.a_5.
 */
package com.meldaro.mrpillster;

import push.PushType;
import push.StartupTask;

import app.ui.CommonUtils;
import app.ui.LocaleUtils;

import prefs.PreferenceListener;

import analytics.Analytics;

import alarm.AlarmScheduler;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bumptech.glide.e_2;
import com.google.android.material.internal.t_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.enums.FirstDayOfWeek;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.CustomizedExceptionHandler;

public class PillsterApplication extends Application {

    public final static int defaultValue = 0;

    /**
     * Registered in onCreate and unregistered in onTerminate; it holds a reference to this
     * application.
     */
    public final PreferenceListener preferenceListener = new PreferenceListener(this);

    /**
     * Attaches the base context first, because getApplicationInfo below reads through it. A
     * RuntimeException from getApplicationInfo is treated as a test run and skips installation
     * without error. Any other failure while installing is logged and rethrown, which stops
     * startup.
     */
    public final void installMultiDex(Context context) {
        super.attachBaseContext(context);

        // Patching is skipped entirely on a VM that loads secondary dex files itself (API 21 on).
        if (Build.VERSION.SDK_INT < 21) {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex", "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.", e);
                    applicationInfo = null;
                }

                if (applicationInfo != null) {
                    File sourceDir = new File(applicationInfo.sourceDir);
                    File dataDir = new File(applicationInfo.dataDir);
                    MultiDex.install(this);
                }
            } catch (Exception e) {
                // The stack trace goes to the log here because the rethrown exception keeps only
                // the message text.
                Log.e("MultiDex", "MultiDex installation failure", e);
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
    }

    /**
     * installMultiDex makes the super.attachBaseContext call, so this override must keep
     * delegating to it.
     */
    @Override
    public final void attachBaseContext(Context context) {
        installMultiDex(context);
    }

    /**
     * Turns off Firebase Analytics collection, then applies a language. That language is the saved
     * pref_key_language_id value, or, when that is blank, one picked from the device locale and
     * saved so detection runs only once. Detection tries an exact match, then a prefix match, then
     * fixed fallbacks. Example: with device locale pt_BR and a list holding pt but not pt_BR, the
     * exact pass fails and the prefix pass picks pt.
     */
    public final void updateLanguage() {
        t_2 analyticsProvider = t_2.getAnalytics(getApplicationContext());
        getApplicationContext().getString(R.string.common_google_play_services_unknown_issue);
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) ((t_2) analyticsProvider.c).c;
        Boolean bool = false;
        firebaseAnalytics.setAnalyticsCollectionEnabled(bool);

        long t1 = System.currentTimeMillis();
        String stringPref = CommonUtils.getStringPref(this, getString(R.string.pref_key_language_id), null);

        if (CommonUtils.isBlank(stringPref)) {
            // no language saved yet: pick one matching the device locale
            String currentLocaleName = Locale.getDefault().toString();

            String[] languages = getResources().getStringArray(R.array.languages_values);
            for (String language: languages) {
                // Compares the whole locale string, country included, so en_US does not match an
                // en entry here. The extra clauses let he, id and no entries also match locales
                // reported as iw, in and nb.
                if (currentLocaleName.equals(new Locale(language).toString()) ||
                    (language.equals("he") && currentLocaleName.equals(new Locale("iw").toString())) ||
                    (language.equals("id") && currentLocaleName.equals(new Locale("in").toString())) ||
                    (language.equals("no") && currentLocaleName.equals(new Locale("nb").toString()))) {
                    stringPref = language;
                    break;
                }
            }

            if (CommonUtils.isBlank(stringPref)) {
                for (String language: languages) {
                    // The first entry that is a prefix of the locale name wins, so the order of
                    // languages_values decides which entry is picked.
                    if (currentLocaleName.startsWith(language) ||
                            (language.equals("he") && currentLocaleName.startsWith("iw")) ||
                            (language.equals("id") && currentLocaleName.startsWith("in")) ||
                            (language.equals("no") && currentLocaleName.startsWith("nb"))) {
                        stringPref = language;
                        break;
                    }
                }
            }

            // Last resort: languages in CYRILLIC_LANGUAGES get "ru", any name containing "zh" gets
            // "zh_TW", and everything else gets the default language.
            if (CommonUtils.isBlank(stringPref)) {
                // Only the language part is checked against the Cyrillic set, while the zh test
                // looks at the full locale name.
                if (LocaleUtils.CYRILLIC_LANGUAGES.contains(Locale.getDefault().getLanguage())) {
                    stringPref = "ru";
                } else if (currentLocaleName.contains("zh")) {
                    stringPref = "zh_TW";
                } else {
                    stringPref = getString(R.string.default_language);
                }
            }

            // Once saved, later calls skip detection even if the device locale changes.
            CommonUtils.putStringPref(this, getString(R.string.pref_key_language_id), stringPref);
        }

        LocaleUtils.setAppLocale(this, stringPref);

        long t2 = System.currentTimeMillis();
    }

    /**
     * A configuration change can replace the resources' locale with the device's, so the saved
     * language is applied again after super.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLanguage();
    }

    @Override
    public final void onCreate() {
        // Installed before super.onCreate so that failures during the rest of startup reach this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler("StackTraces"));

        super.onCreate();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).registerOnSharedPreferenceChangeListener(preferenceListener);
        Context context = getApplicationContext();
        // A helper left in the static slot is released before a new one is fetched, which keeps
        // OpenHelperManager's acquire and release calls paired.
        if (e_2.a_5 != null) {
            OpenHelperManager.releaseHelper();
            e_2.a_5 = null;
        }
        e_2.a_5 = OpenHelperManager.getHelper(context, DatabaseHelper.class);

        updateLanguage();

        Analytics analytics = Analytics.getInstance();
        // Slot 0 carries a list of two AlarmScheduler push messages and slot 1 carries this
        // application. Non-null slots are appended to analytics.startupTasks in that order.
        StartupTask[] startupTasks = new StartupTask[2];
        StartupTask pushTask = new StartupTask(0);
        ArrayList<AlarmScheduler> pushMessages = new ArrayList<>();
        pushTask.payload = pushMessages;
        startupTasks[0] = pushTask;
        pushMessages.add(new AlarmScheduler(this, R.string.s_never_ever_been_creating_a_recipe, PushType.FIRST_LAUNCH_NO_RECIPE, 1));
        pushMessages.add(new AlarmScheduler(this, R.string.s_tired_of_thinking_who_should_have_been_taking_tabs_right_now, PushType.FAMILY_FEATURE_REMINDER, 0));
        StartupTask appTask = new StartupTask(1);
        appTask.payload = this;
        startupTasks[1] = appTask;
        for (StartupTask startupTask : startupTasks) {
            if (startupTask != null) {
                analytics.startupTasks.add(startupTask);
            }
        }

        // Seeds the preference only when it is absent. Calendar.SUNDAY maps to SUNDAY and SATURDAY
        // maps to SATURDAY; any other first day, such as MONDAY, maps to MONDAY. The value is
        // stored using the enum's toString.
        if (CommonUtils.getStringPref(this, getString(R.string.preference_first_day_of_week), null) == null) {
            int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
            FirstDayOfWeek week = firstDayOfWeek != Calendar.SUNDAY
                    ? firstDayOfWeek != Calendar.SATURDAY ? FirstDayOfWeek.MONDAY : FirstDayOfWeek.SATURDAY
                    : FirstDayOfWeek.SUNDAY;
            CommonUtils.putStringPref(this, getString(R.string.preference_first_day_of_week), week.toString());
        }
    }

    @Override
    public final void onTerminate() {
        // Mirrors onCreate: the listener is removed, the helper is released and e_2.a_5 is cleared
        // so no stale helper is reused.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        OpenHelperManager.releaseHelper();
        e_2.a_5 = null;
        super.onTerminate();
    }
}
