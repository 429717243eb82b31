/*
 * Wraps the app's default SharedPreferences with static typed getters and setters, most of which
 * look up their key from a string resource and supply a fallback default. The generic save, get,
 * contains and remove methods first pass the key through isValidKey. An empty key is logged, reads
 * then return the caller's default, and writes do nothing. Widget-to-profile mappings live in a
 * separate preferences file, keyed by a prefix plus the widget id, and skip that check. Some
 * values are encoded before storage: news versions as raw double bits in a long, dates and times
 * as formatted strings, filters as JSON, and the first weekday as its enum text.
 */
package com.meldaro.mrpillster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.statistics.base.filter.BaseFilter;
import com.meldaro.mrpillster.components.statistics.base.filter.JSONFilterParser;
import com.meldaro.mrpillster.entities.enums.FirstDayOfWeek;

import java.util.Calendar;
import java.util.Date;

/**
 * Shared preferences wrapper
 */

public class Prefs {

    /**
     * Literal keys, unlike the resource-based ones below; of these, only the restart-from-settings
     * and theme keys are read or written within this class.
     */
    public static final String KEY_FIREBASE_TOKEN = "key_firebase_token";
    public static final String KEY_APP_RESTART_FROM_SETTINGS_STATE = "key_app_restart_from_settings_state";
    public static final String KEY_NEED_REFRESH = "key_need_refresh";
    public static final String KEY_PROFILES_CHANGED = "key_profiles_changed";
    public static final String KEY_INVITATION_UPDATE_FAILED = "key_invitation_update_failed";

    public static final String KEY_SELECTED_APP_THEME = "key_selected_app_theme";

    /**
     * Separate preferences file for widget profile ids, opened with mode 0 (private), apart from
     * the default file returned by get.
     */
    private static final String PREFS_NAME = "AppWidget";
    /**
     * Joined directly to the widget id, so widget 7 is stored under "appwidget7".
     */
    private static final String PREF_PREFIX_KEY = "appwidget";

    /**
     * Every save overload validates the key, then writes one value through its own editor with
     * apply, which queues the write to disk instead of blocking; a rejected key drops the write,
     * leaving only the log line.
     */
    public static void save(Context context, String name, String value) {
        if (isValidKey(name)) {
            get(context).edit().putString(name, value).apply();
        }
    }

    public static void save(Context context, String name, int value) {
        if (isValidKey(name)) {
            get(context).edit().putInt(name, value).apply();
        }
    }

    public static void save(Context context, String name, long value) {
        if (isValidKey(name)) {
            get(context).edit().putLong(name, value).apply();
        }
    }

    public static void save(Context context, String name, float value) {
        if (isValidKey(name)) {
            get(context).edit().putFloat(name, value).apply();
        }
    }

    public static void save(Context context, String name, boolean value) {
        if (isValidKey(name)) {
            get(context).edit().putBoolean(name, value).apply();
        }
    }

    /**
     * An invalid key yields false without reading storage.
     */
    public static boolean contains(Context context, String name) {
        return isValidKey(name) && get(context).contains(name);
    }

    /**
     * Undoes saveProfileIdForWidget for the same id; no key check is needed because the key is
     * always built from the fixed prefix.
     */
    public static void deleteProfileIdForWidget(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.apply();
    }

    /**
     * Every key-validated method reads and writes this default file, never the widget file.
     */
    public static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Like the other typed getters, returns defaultValue for an invalid or absent key;
     * SharedPreferences throws ClassCastException if the key holds another type.
     */
    public static boolean getBoolean(Context context, String name, boolean defaultValue) {
        return isValidKey(name) ? get(context).getBoolean(name, defaultValue) : defaultValue;
    }

    /**
     * Falls back to profile id 1 when none has been saved.
     */
    public static int getCurrentProfileId(Context context) {
        return getInt(context, context.getString(R.string.prefs_current_profile_id), 1);
    }

    /**
     * Default day-part boundaries are hours: night 0, morning 6, afternoon 12, evening 18, evening
     * end 24; each is read and saved on its own, so nothing here keeps them in order.
     */
    public static int getDayTimeAfternoonStart(Context context) {
        return getInt(context, context.getString(R.string.prefs_daytime_afternoon_start_key), 12);
    }

    public static int getDayTimeEveningEnd(Context context) {
        return getInt(context, context.getString(R.string.prefs_daytime_evening_end_key), 24);
    }

    public static int getDayTimeEveningStart(Context context) {
        return getInt(context, context.getString(R.string.prefs_daytime_evening_start_key), 18);
    }

    public static int getDayTimeMorningStart(Context context) {
        return getInt(context, context.getString(R.string.prefs_daytime_morning_start_key), 6);
    }

    public static int getDayTimeNightStart(Context context) {
        return getInt(context, context.getString(R.string.prefs_daytime_night_start_key), 0);
    }

    /**
     * The defer length is stored as a string: a missing key yields "15", which parses to 15, while
     * a stored "" or "abc" throws NumberFormatException, which is logged and also turns into 15.
     */
    public static int getDeferLength(Context context) {
        try {
            String key = context.getString(R.string.prefs_defer_length);
            String number = getString(context, key, "15");
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            AppLogger.e(e);
            return 15;
        }
    }

    /**
     * The "20:00" default applies only when the key is absent; saveEveningSummaryTime stores ""
     * for a null date, and that "" is what gets parsed here.
     */
    @Nullable
    public static Date getEveningSummaryTime(@NonNull Context context) {
        String key = context.getString(R.string.prefs_evening_summary_time);
        String value = getString(context, key, "20:00");
        return DateUtils.parseSettingsTime(value);
    }

    /**
     * primary is unboxed, so it must not be null; it picks one of two keys. Missing JSON, or any
     * exception while parsing it, gives a fresh BaseFilter(primary), and parse failures are
     * logged.
     */
    public static BaseFilter getFilter(Context context, Boolean primary) {
        int keyId = primary ? R.string.prefs_filter : R.string.prefs_filter_details;
        String json = getString(context, context.getString(keyId), null);
        if (json != null) {
            try {
                return JSONFilterParser.get(json);
            } catch (Exception e) {
                AppLogger.e(e);
            }
        }
        return new BaseFilter(primary);
    }

    public static FirstDayOfWeek getFirstDayOfWeek(Context context) {
        String key = context.getString(R.string.prefs_first_day_of_week);
        String result = getString(context, key, null);
        // With nothing stored, the default comes from the device locale's Calendar and is saved at
        // once, so later locale changes no longer affect it.
        if (result == null) {
            FirstDayOfWeek d;
            int day = Calendar.getInstance().getFirstDayOfWeek();
            switch (day) {
                case Calendar.SUNDAY:
                    d = FirstDayOfWeek.SUNDAY;
                    break;
                case Calendar.SATURDAY:
                    d = FirstDayOfWeek.SATURDAY;
                    break;
                // Only Sunday and Saturday map directly; any other first weekday from Calendar
                // becomes MONDAY.
                default:
                    d = FirstDayOfWeek.MONDAY;
                    break;
            }
            saveFirstDayOfWeek(context, d);
            return d;
        } else {
            // Reads back the text written by saveFirstDayOfWeek; an unknown name makes valueOf
            // throw IllegalArgumentException.
            return FirstDayOfWeek.valueOf(result);
        }
    }

    public static float getFloat(Context context, String name, float defaultValue) {
        return isValidKey(name) ? get(context).getFloat(name, defaultValue) : defaultValue;
    }

    public static Date getGDPRDate(Context context) {
        String key = context.getString(R.string.prefs_gdpr_date);
        // With no stored date, null is what reaches parseSettingsDate.
        String value = getString(context, key, null);
        return DateUtils.parseSettingsDate(value);
    }

    public static int getInt(Context context, String name, int defaultValue) {
        return isValidKey(name) ? get(context).getInt(name, defaultValue) : defaultValue;
    }

    public static int getInterstitialAdAfterEventAddCounter(Context context) {
        // Counter starts at 0 when never saved.
        return getInt(context, context.getString(R.string.prefs_interstitial_ad_after_event_add_counter), 0);
    }

    /**
     * Empty string when never saved; otherwise the text produced by formatSettingsDate in
     * saveInterstitialAdAfterEventAddDate.
     */
    public static String getInterstitialAdAfterEventAddDate(Context context) {
        return getString(context, context.getString(R.string.prefs_interstitial_ad_after_event_add_date), "");
    }

    public static String getLang(Context context) {
        return getString(context, context.getString(R.string.prefs_lang), null);
    }

    public static long getLong(Context context, String name, long defaultValue) {
        return isValidKey(name) ? get(context).getLong(name, defaultValue) : defaultValue;
    }

    @Nullable
    public static Date getMorningSummaryTime(@NonNull Context context) {
        String key = context.getString(R.string.prefs_morning_summary_time);
        String value = getString(context, key, "08:00");
        return DateUtils.parseSettingsTime(value);
    }

    public static double getNewsLocalVersion(Context context) {
        // The long holds raw IEEE bits, so a missing key's 0 decodes to 0.0, and a saved 1.5 (bits
        // 0x3FF8000000000000) comes back exactly.
        return Double.longBitsToDouble(getLong(context, context.getString(R.string.prefs_news_local), 0));
    }

    public static double getNewsRemoteVersion(Context context) {
        return Double.longBitsToDouble(getLong(context, context.getString(R.string.prefs_news_remote), 0));
    }

    public static int getProVersionMessageCounter(Context context) {
        return getInt(context, context.getString(R.string.prefs_pro_version_message_counter), 0);
    }

    public static long getProVersionShowDayInMilliseconds(Context context) {
        // -1 marks that no day has been saved yet.
        return getLong(context, context.getString(R.string.prefs_pro_version_show_day_in_milliseconds), -1);
    }

    public static int getSelectedAppTheme(@NonNull Context context) {
        // Reads the literal key written by setAppTheme; theme 0 when unset.
        return getInt(context, KEY_SELECTED_APP_THEME, 0);
    }

    public static String getString(Context context, String name, String defaultValue) {
        return isValidKey(name) ? get(context).getString(name, defaultValue) : defaultValue;
    }

    public static boolean hasInvitedAll(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_has_invited_all), false);
    }

    public static void increaseProVersionMessageCounter(Context context) {
        // Read-then-write of the counter: a stored 2 becomes 3, and an unset counter becomes 1.
        saveProVersionMessageCounter(context, getProVersionMessageCounter(context) + 1);
    }

    public static boolean isAppRestartFromSettings(@NonNull Context context) {
        return getBoolean(context, KEY_APP_RESTART_FROM_SETTINGS_STATE, false);
    }

    public static boolean isAutobackupEnabled(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_autobackup), false);
    }

    public static boolean isAutoprolongDescriptionClosed(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_autoprolong_description_closed), false);
    }

    public static boolean isCloudBackupEnabled(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_cloud_backup), false);
    }

    public static boolean isFirstLaunch(Context context) {
        // Defaults to true, so it reads as a first launch until something stores false under this
        // key.
        return getBoolean(context, context.getString(R.string.prefs_first_launch), true);
    }

    public static boolean isHideSale(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_hide_sale), false);
    }

    public static boolean isInvited(Context context) {
        // Counts as invited when the stored invited-via string is non-empty; absent means not
        // invited.
        return TextUtils.isNotEmpty(getString(context, context.getString(R.string.prefs_invited_via), null));
    }

    public static boolean isLoggingEnabled(Context context) {
        // Logging is on by default when the key was never written.
        return getBoolean(context, context.getString(R.string.prefs_logging), true);
    }

    public static boolean isMeasurementPremiumFeature(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_is_measurement_premium_feature), false);
    }

    public static boolean isNotificationHandled(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_is_notification_handled), false);
    }

    public static boolean isPillTutorialShown(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_pill_tutorial_shown), false);
    }

    public static boolean isProVersion(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_pro_version), false);
    }

    public static boolean isPurchased(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_is_purchased), false);
    }

    public static boolean isRateDialogShown(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_is_rate_dialog_shown), false);
    }

    public static boolean isShowBadge(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_is_show_badge), false);
    }

    public static boolean isSubscribed(Context context) {
        return getBoolean(context, context.getString(R.string.prefs_is_subscribed), false);
    }

    /**
     * Any key that TextUtils.isNotEmpty rejects is logged and refused; all validated methods then
     * fall back to their default or skip the write.
     */
    private static boolean isValidKey(String name) {
        if (!TextUtils.isNotEmpty(name)) {
            AppLogger.e("Prefs key is empty");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns 0 when the widget has no saved profile, unlike getCurrentProfileId, which defaults
     * to 1.
     */
    public static int loadProfileIdForWidget(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        return prefs.getInt(PREF_PREFIX_KEY + appWidgetId, 0);
    }

    public static void onPurchaseChanged(@NonNull Context context, Boolean isPurchased) {
        // isPurchased is unboxed into the boolean save overload, so null throws
        // NullPointerException.
        save(context, context.getString(R.string.prefs_is_purchased), isPurchased);
    }

    /**
     * Same key check as the save methods; an invalid key leaves storage untouched.
     */
    public static void remove(Context context, String name) {
        if (isValidKey(name)) {
            get(context).edit().remove(name).apply();
        }
    }

    public static void saveAppRestartFromSettings(@NonNull Context context, boolean appRestartFromSettingsState) {
        // Uses the literal key also read by isAppRestartFromSettings.
        save(context, KEY_APP_RESTART_FROM_SETTINGS_STATE, appRestartFromSettingsState);
    }

    public static void saveAutoprolongDescriptionClosed(Context context) {
        // Sets the flag to true only; nothing here resets it.
        save(context, context.getString(R.string.prefs_autoprolong_description_closed), true);
    }

    public static void saveCloudBackupEnabled(Context context, boolean isCloudBackupEnabled) {
        save(context, context.getString(R.string.prefs_cloud_backup), isCloudBackupEnabled);
    }

    public static void saveCurrentProfileId(Context context, int currentProfileId) {
        save(context, context.getString(R.string.prefs_current_profile_id), currentProfileId);
    }

    public static void saveDayTimeAfternoonStart(Context context, int dayTime) {
        save(context, context.getString(R.string.prefs_daytime_afternoon_start_key), dayTime);
    }

    public static void saveDayTimeEveningEnd(Context context, int dayTime) {
        save(context, context.getString(R.string.prefs_daytime_evening_end_key), dayTime);
    }

    public static void saveDayTimeEveningStart(Context context, int dayTime) {
        save(context, context.getString(R.string.prefs_daytime_evening_start_key), dayTime);
    }

    public static void saveDayTimeMorningStart(Context context, int dayTime) {
        save(context, context.getString(R.string.prefs_daytime_morning_start_key), dayTime);
    }

    public static void saveDayTimeNightStart(Context context, int dayTime) {
        save(context, context.getString(R.string.prefs_daytime_night_start_key), dayTime);
    }

    public static void saveEveningSummaryTime(@NonNull Context context, @Nullable Date date) {
        String key = context.getString(R.string.prefs_evening_summary_time);
        // A null date is stored as "", which getEveningSummaryTime then passes to the parser in
        // place of its "20:00" default.
        String value = date == null ? "" : DateUtils.formatSettingsTime(date);
        save(context, key, value);
    }

    public static void saveFilter(Context context, BaseFilter filter, Boolean primary) {
        int keyId = primary ? R.string.prefs_filter : R.string.prefs_filter_details;
        // Serialized with JSONFilterParser.to and read back by getFilter through
        // JSONFilterParser.get, on the same key chosen by primary.
        save(context, context.getString(keyId), JSONFilterParser.to(filter, context));
    }

    public static void saveFirstDayOfWeek(Context context, FirstDayOfWeek firstDayOfWeek) {
        // Stored as toString text and read back by valueOf, so the two must agree on the
        // constant's name.
        save(context, context.getString(R.string.prefs_first_day_of_week), firstDayOfWeek.toString());
    }

    public static void saveGDPRDate(Context context, Date date) {
        // Same text format that getGDPRDate parses with parseSettingsDate.
        String value = DateUtils.formatSettingsDate(date);
        save(context, context.getString(R.string.prefs_gdpr_date), value);
    }

    public static void saveHideSale(@NonNull Context context, boolean hideSale) {
        save(context, context.getString(R.string.prefs_hide_sale), hideSale);
    }

    public static void saveInterstitialAdAfterEventAddCounter(Context context, int counter) {
        save(context, context.getString(R.string.prefs_interstitial_ad_after_event_add_counter), counter);
    }

    public static void saveInterstitialAdAfterEventAddDate(Context context, Date date) {
        String value = DateUtils.formatSettingsDate(date);
        save(context, context.getString(R.string.prefs_interstitial_ad_after_event_add_date), value);
    }

    public static void saveMorningSummaryTime(@NonNull Context context, @Nullable Date date) {
        String key = context.getString(R.string.prefs_morning_summary_time);
        // Same null handling as the evening time: "" is stored, not the "08:00" default.
        String value = date == null ? "" : DateUtils.formatSettingsTime(date);
        save(context, key, value);
    }

    public static void saveNewsLocalVersion(Context context, double version) {
        // Raw bits keep the exact double value and are decoded by longBitsToDouble in
        // getNewsLocalVersion.
        save(context, context.getString(R.string.prefs_news_local), Double.doubleToRawLongBits(version));
    }

    public static void saveNewsRemoteVersion(Context context, double version) {
        save(context, context.getString(R.string.prefs_news_remote), Double.doubleToRawLongBits(version));
    }

    public static void saveNotificationHandled(Context context) {
        // One-way flag: this method only ever sets true.
        save(context, context.getString(R.string.prefs_is_notification_handled), true);
    }

    public static void savePillTutorialShown(Context context) {
        save(context, context.getString(R.string.prefs_pill_tutorial_shown), true);
    }

    public static void saveProVersionActive(@NonNull Context context, boolean isProVersion) {
        save(context, context.getString(R.string.prefs_pro_version), isProVersion);
    }

    /**
     * Overwrites the counter; increaseProVersionMessageCounter builds on this.
     */
    public static void saveProVersionMessageCounter(Context context, int proVersionMessageCounter) {
        save(context, context.getString(R.string.prefs_pro_version_message_counter), proVersionMessageCounter);
    }

    public static void saveProVersionShowDayInMilliseconds(Context context, long dayInMilliseconds) {
        save(context, context.getString(R.string.prefs_pro_version_show_day_in_milliseconds), dayInMilliseconds);
    }

    /**
     * Overwrites any earlier profile for this widget id in the widget file, using the same
     * prefixed key as loadProfileIdForWidget.
     */
    public static void saveProfileIdForWidget(Context context, int appWidgetId, int currentProfileId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putInt(PREF_PREFIX_KEY + appWidgetId, currentProfileId);
        prefs.apply();
    }

    public static void saveSubscriptionActive(@NonNull Context context, boolean isSubscribed) {
        save(context, context.getString(R.string.prefs_is_subscribed), isSubscribed);
    }

    public static void setAppTheme(@NonNull Context context, int selectedTheme) {
        // Same literal key as getSelectedAppTheme.
        save(context, KEY_SELECTED_APP_THEME, selectedTheme);
    }

    public static void setIsMeasurementPremiumFeature(Context context, boolean isMeasurementPremiumFeature) {
        save(context, context.getString(R.string.prefs_is_measurement_premium_feature), isMeasurementPremiumFeature);
    }
}
