/*
 * Reads feature flags, paywall settings, ad settings and backup switches from Firebase Remote
 * Config through one shared, lazily created instance, and drives the warning banner held in the
 * main activity's warning_container view. The permission, device-manufacturer, auto-backup,
 * GDPR-repeat and rating checks each decide whether to call doShowWarning, which fills that single
 * banner and stamps it with a tag. Handlers compare the tag before collapsing, so a handler only
 * hides the banner it owns. checkNotificationWarning starts a chain: the notification permission
 * check comes first, then the alarm and overlay checks (run on helper threads) or the manufacturer
 * check, which moves on to the auto-backup check once notifications are marked handled.
 */
package com.meldaro.mrpillster.utils.remoteconfig;

import warningcallbacks.AutoBackupClickListener;
import warningcallbacks.WarningClickListener;
import warningcallbacks.ChinaPhonesFetchListener;
import warningcallbacks.ConfirmClickListener;
import warningcallbacks.GdprCollapseListener;
import warningcallbacks.AlarmPermissionThread;
import warningcallbacks.OverlayPermissionThread;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.meldaro.library.gdpr.GDPR;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.Analytics;
import com.meldaro.mrpillster.backup.BackupFragment;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.main.MainFragment;
import com.meldaro.mrpillster.rate.RateDialog;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.FlavorUtils;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.LocaleUtils;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.TextUtils;
import com.meldaro.mrpillster.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemoteConfig implements IRemoteConfig {
    /**
     * Set once by getInstance and reused on later calls; every getter here reads through
     * getInstance, so none of them sees a null instance.
     */
    private static FirebaseRemoteConfig FIREBASE_REMOTE_CONFIG;

    /**
     * Does nothing; all configuration happens lazily the first time getInstance runs.
     */
    public static void initRemoteConfig() {
    }

    public static boolean isLongGdprText() {
        return getInstance().getBoolean("gdpr_remote_config_long_text");
    }

    public static long getBuyFullDialogLaunchCount() {
        return getInstance().getLong("buy_full_dialog_launch_count");
    }

    public static boolean getAdInterstitialAfterEventAddShow() {
        return getInstance().getBoolean("ad_interstitial_after_event_add_show");
    }

    public static int getAdInterstitialAfterEventAddShowStartShowingAfterDays() {
        // The remote value is a long narrowed to int, so values beyond int range wrap; for
        // example, 4294967297 becomes 1. The other int getters below behave the same way.
        return (int) getInstance().getLong("ad_interstitial_after_event_add_show_start_showing_after_days");
    }

    public static int getAdInterstitialAfterEventShowRepeatEvery() {
        return (int) getInstance().getLong("ad_interstitial_after_event_add_show_repeat_every");
    }

    public static boolean isCloudBackupEnabled() {
        return getInstance().getBoolean("feature_cloud_backup_is_enabled");
    }

    @Nullable
    public static Date getSaleUntilDate() {
        // Marked Nullable, so callers must handle a null result from
        // DateUtils.parseSubscriptionsDate.
        String dateStr = getString("ios_subscription_date");
        return DateUtils.parseSubscriptionsDate(dateStr);
    }

    public static String getString(String key) {
        return getInstance().getString(key);
    }

    /**
     * On the first call this obtains the default Firebase instance and applies the settings and
     * the defaults resource, without waiting for either task. It then starts a fetch and activates
     * only if that fetch succeeds. Until activation finishes, getters return defaults or values
     * activated earlier. Later calls return the cached instance unchanged.
     */
    public static FirebaseRemoteConfig getInstance() {
        if (FIREBASE_REMOTE_CONFIG == null) {
            FIREBASE_REMOTE_CONFIG = FirebaseRemoteConfig.getInstance();
            // A minimum fetch interval of 3600 seconds lets fetches within the same hour be served
            // from the cached config rather than the network.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            FIREBASE_REMOTE_CONFIG.setConfigSettingsAsync(configSettings);
            FIREBASE_REMOTE_CONFIG.setDefaultsAsync(2132148233);
            // fetch only downloads values; activation runs in this completion callback, and only
            // when the fetch succeeded.
            FIREBASE_REMOTE_CONFIG.fetch().addOnCompleteListener(result -> {
                if (result.isSuccessful()) {
                    FIREBASE_REMOTE_CONFIG.fetchAndActivate();
                }
            });
        }
        return FIREBASE_REMOTE_CONFIG;
    }

    public static List<String> getPromoCodes(Activity activity) {
        // Returns a fresh, empty, mutable list on each call, whatever activity is passed.
        return new ArrayList<>();
    }

    public static String getPaywallHtmlBlockLink() {
        return getInstance().getString("paywall_html_block_link");
    }
    /**
     * The position getters for the lifetime, month and year buttons return whatever ints the
     * config holds; this class does not check them for range or uniqueness.
     */
    public static int getPaywallButtonLifetimePosition() {
        return (int) getInstance().getLong("paywall_button_lifetime_position");
    }
    public static String getPaywallButtonLifetimeBadgeTitleKey() {
        return getInstance().getString("paywall_button_lifetime_badge_title_key");
    }

    public static String getPaywallButtonLifetimeHighlightColor() {
        return getInstance().getString("paywall_button_lifetime_highlight_color");
    }

    public static String getPaywallButtonLifetimeId() {
        return getInstance().getString("paywall_button_lifetime_id");
    }

    public static int getPaywallButtonMonthPosition() {
        return (int) getInstance().getLong("paywall_button_month_position");
    }

    public static String getPaywallButtonMonthBadgeTitleKey() {
        return getInstance().getString("paywall_button_month_badge_title_key");
    }

    public static String getPaywallButtonMonthHighlightColor() {
        return getInstance().getString("paywall_button_month_highlight_color");
    }

    public static String getPaywallButtonMonthId() {
        return getInstance().getString("paywall_button_month_id");
    }

    public static int getPaywallButtonYearPosition() {
        return (int) getInstance().getLong("paywall_button_year_position");
    }

    public static String getPaywallButtonYearBadgeTitleKey() {
        return getInstance().getString("paywall_button_year_badge_title_key");
    }

    public static String getPaywallButtonYearHighlightColor() {
        return getInstance().getString("paywall_button_year_highlight_color");
    }

    public static String getPaywallButtonYearId() {
        return getInstance().getString("paywall_button_year_id");
    }
    /**
     * The three trial-period getters read keys with an ios suffix, narrowed to int in the same way
     * as the other numeric getters.
     */
    public static int getPaywallTrialPeriodOnButtonLifetimeIos() {
        return (int) getInstance().getLong("paywall_trial_period_lifetime_ios");
    }

    public static int getPaywallTrialPeriodOnButtonMonthIos() {
        return (int) getInstance().getLong("paywall_trial_period_month_ios");
    }

    public static int getPaywallTrialPeriodOnButtonYearIos() {
        return (int) getInstance().getLong("paywall_trial_period_year_ios");
    }
    public static boolean getPaywallIsShowingButtonLifetime() {
        return getInstance().getBoolean("paywall_button_lifetime_is_showing");
    }

    public static boolean getPaywallIsShowingButtonMonth() {
        return getInstance().getBoolean("paywall_button_month_is_showing");
    }

    public static boolean getPaywallIsShowingButtonYear() {
        return getInstance().getBoolean("paywall_button_year_is_showing");
    }

    public static boolean getPaywallIsUsingSlider() {
        return getInstance().getBoolean("paywall_is_using_slider");
    }
    public static boolean getPaywallIsUsingSelector() {
        return getInstance().getBoolean("paywall_is_using_selector");
    }

    public static boolean getPaywallIsShowingTrialOnButtonLifetime() {
        return getInstance().getBoolean("paywall_button_lifetime_is_showing_trial");
    }
    public static boolean getPaywallIsShowingTrialOnButtonYear() {
        return getInstance().getBoolean("paywall_button_year_is_showing_trial");
    }

    public static boolean getPaywallIsShowingTrialOnButtonMonth() {
        return getInstance().getBoolean("paywall_button_month_is_showing_trial");
    }

    public static boolean getPaywallIsHighlightingButtonLifetime() {
        return getInstance().getBoolean("paywall_button_lifetime_is_highlighted");
    }

    public static boolean getPaywallIsHighlightingButtonMonth() {
        return getInstance().getBoolean("paywall_button_month_is_highlighted");
    }

    public static boolean getPaywallIsHighlightingButtonYear() {
        return getInstance().getBoolean("paywall_button_year_is_highlighted");
    }

    public static long getInternalPushTime() {
        return getInstance().getLong("android_internal_push_time");
    }

    public static int getPaywallDaysToShowPremiumScreenAtAppStart() {
        return (int) getInstance().getLong("paywall_days_to_show_premium_screen_at_app_start");
    }

    public static boolean getPaywallIsShowingPerMonthPriceOnButtonYear() {
        return getInstance().getBoolean("paywall_button_year_is_showing_per_month_price");
    }

    public static String getPaywallButtonSelectedIapId() {
        return getInstance().getString("paywall_button_selected_iap_id");
    }

    public static boolean getPaywallIsShowingDialogOnTrial() {
        return getInstance().getBoolean("paywall_trial_middle_dialog_is_showing");
    }

    public static long getShowingBuyPremiumLaunchCount() {
        return getInstance().getLong("paywall_days_to_show_premium_screen_at_app_start");
    }

    public static boolean isShowingBuyPremiumAfterTutorial() {
        // For the Japan flavor this returns false without consulting the remote flag.
        if (FlavorUtils.isJapan()) {
            return false;
        }
        return getInstance().getBoolean("show_buy_premium_after_tutorial");
    }

    public static boolean getPaywallIsShowingPremiumScreenAfterTutorial() {
        return getInstance().getBoolean("paywall_after_tutorial_is_showing");
    }

    public static void checkNews(MainActivity activity) {
        // The fetch result is handed to taskcallbacks.ActionListener with mode 2, the config
        // instance and the activity. The listener is registered for success only, so nothing
        // follows a failed fetch.
        FirebaseRemoteConfig remoteConfig = getInstance();

        remoteConfig.fetch().addOnSuccessListener(
                new taskcallbacks.ActionListener(2, remoteConfig, activity));
    }

    public static void checkRateDialog(Activity activity) {
        // Skipped entirely once Prefs records that the rate dialog was shown. Otherwise the
        // listener (mode 1) is registered for completion, so it runs whether the fetch succeeded
        // or failed.
        if (!Prefs.isRateDialogShown(activity)) {
            FirebaseRemoteConfig remoteConfig = getInstance();

            remoteConfig.fetch().addOnCompleteListener(
                    new taskcallbacks.ActionListener(1, remoteConfig, activity));
        }
    }

    public static void onNewsConfigFetched(FirebaseRemoteConfig remoteConfig, MainActivity activity, Void unused) {
        // fetchAndActivate is asynchronous and the reads below do not wait for it, so they may
        // still see the previously active values.
        remoteConfig.fetchAndActivate();

        double version;
        String currentLang = Prefs.getLang(activity);

        // A double of 0 is treated as no version for the current language. In that case the
        // Russian or English key is chosen by LocaleUtils.isRussianDevice. For example, if the key
        // for the current language reads 0 and the language is not Russian, the English key is
        // used.
        if (remoteConfig.getDouble("remote_config_news_version_" + currentLang) != 0) {
            version = remoteConfig.getDouble("remote_config_news_version_" + currentLang);
        } else {
            if (LocaleUtils.isRussianDevice(currentLang)) {
                version = remoteConfig.getDouble("remote_config_news_version_ru");
            } else {
                version = remoteConfig.getDouble("remote_config_news_version_en");
            }
        }

        // Any difference from the stored version counts, whether higher or lower. The badge and
        // the news flag are set once per change, and the new version is saved so the same value
        // does not trigger again.
        if (version != Prefs.getNewsRemoteVersion(activity)) {
            activity.setBadgeVisible(true);
            activity.setHasNews(true);
            Prefs.saveNewsRemoteVersion(activity, version);
        }
    }

    public static void checkGdprRepeatNotification(final MainActivity activity) {
        boolean isPurchased = Prefs.isPurchased(activity);
        boolean isPersonalized = GDPR.isPersonalized(activity);

        // No repeat banner for buyers, for users who gave personalized consent, or when the remote
        // flag is off.
        if (isPurchased || isPersonalized || !isSecondGDPRRepeat()) {
            return;
        }

        Date firstGdprDate = Prefs.getGDPRDate(activity);
        // With no stored date, the first pass only records today and returns. The day and event
        // windows are measured from that stored date.
        if (firstGdprDate == null) {
            Prefs.saveGDPRDate(activity, Calendar.getInstance().getTime());
            return;
        }

        long daysLaunched = getInstance().getLong("gdpr_remote_config_days");
        long eventsRequired = getInstance().getLong("gdpr_remote_config_events");

        Calendar c1 = Calendar.getInstance();
        c1.setTime(firstGdprDate);

        Calendar c2 = Calendar.getInstance();
        long days = DateUtils.daysBetween(c1, c2);
        // For example, with gdpr_remote_config_days = 7 and a stored date three days ago, this
        // returns; on day seven or later the event count is checked.
        if (days < daysLaunched) {
            return;
        }

        // Counts only medications taken since the stored date. The banner appears once this
        // reaches the configured event total; onGdprNotificationClosed resets the date, which
        // restarts both windows.
        long events = HelperFactory.getHelper().getNumberOfTakenMedicationsSince(firstGdprDate);
        if (events >= eventsRequired) {
            String message = activity.getString(2131952033);

            doShowWarning(activity, message,
                    "tag_gdpr", new WarningClickListener(activity, 4), null,
                    2131231338, 2131100577);
        }
    }

    private static boolean isSecondGDPRRepeat() {
        return getInstance().getBoolean("gdpr_remote_config_rate_enabled");
    }

    public static void checkNotificationWarning(final MainActivity activity) {
        // A shown notification-permission banner ends the chain so it is not overwritten by later
        // warnings.
        if (checkNotificationPermission(activity)) {
            return;
        }

        // The preference, which defaults to true, chooses between the alarm and overlay path and
        // going straight to the manufacturer check.
        if (Prefs.getBoolean(activity,
                activity.getResources().getString(2131952117), true)) {
            checkAlarmPermission(activity);
        } else {
            checkChinaPhones(activity);
        }
    }

    /**
     * Returns true only when it has just shown a banner. Below API 33 it shows nothing and returns
     * false. A missing POST_NOTIFICATIONS grant uses listener mode 2; on Android 34, when
     * full-screen intents are not allowed, mode 3 is used with the same text, icon and color. When
     * both are granted, an existing notification-permission banner is collapsed.
     */
    public static boolean checkNotificationPermission(final MainActivity activity) {
        // from 33 Android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationManager notificationManager =
                    (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!Utils.hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                String message = activity.getString(2131952469);

                doShowWarning(activity, message, "tag_notification_permission",
                        new WarningClickListener(activity, 2), null,
                        2131231334, 2131100588);
                return true;
            } else if (Utils.isAndroid34() && !notificationManager.canUseFullScreenIntent()) {
                String message = activity.getString(2131952469);

                doShowWarning(activity, message, "tag_notification_permission",
                        new WarningClickListener(activity, 3), null,
                        2131231334, 2131100588);
                return true;
            } else {
                View view = activity.findViewById(R.id.warning_container);
                // The tag check keeps a banner shown by a different check from being collapsed
                // here.
                if (view.getVisibility() == View.VISIBLE && view.getTag() == "tag_notification_permission") {
                    Utils.collapse(view, null);
                }
            }
        }
        return false;
    }

    private static void openSettingsForNotificationPermission(final MainActivity activity) {
        // from 33 Android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(
                    Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(
                            Settings.EXTRA_APP_PACKAGE,
                            activity.getPackageName());

            // Request code 44 lets the activity's result handling tell this settings screen apart
            // from those using 43 and 42.
            activity.startActivityForResult(intent, 44);
        }
    }

    public static void openSettingsForAlarmPermission(MainActivity activity) {
        // Runs only on exactly API 31; on any other level this method does nothing.
        if (Build.VERSION.SDK_INT == 31) {
            activity.startActivityForResult(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                    Uri.parse("package:" + activity.getPackageName())), 43);
        }
    }

    public static void openSettingsForPermission(MainActivity activity) {
        // Runs for API above 28 and uses request code 42.
        if (Build.VERSION.SDK_INT > 28) {
            activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + activity.getPackageName())), 42);
        }
    }

    public static void checkChinaPhones(final MainActivity activity) {
        // Once notifications are marked handled, for example by onCloseWarningConfirmed, the
        // manufacturer check is skipped and the chain continues with the auto-backup check.
        if (Prefs.isNotificationHandled(activity)) { // we have handled
            checkAutoBackupNotification(activity);
            return;
        }

        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        AppLogger.e("Device: " + manufacturer + ", model: " + model);

        final FirebaseRemoteConfig remoteConfig = getInstance();

        // Manufacturer and model are captured here and passed to the listener along with the
        // config instance.
        remoteConfig.fetch().addOnCompleteListener(
                new ChinaPhonesFetchListener(remoteConfig, activity, manufacturer, model));
    }

    public static void checkAlarmPermission(final MainActivity activity) {
        if (Build.VERSION.SDK_INT >= 31) {
            // The flag is a one-element array, so the thread holds a mutable shared holder rather
            // than a copied boolean. The same pattern is used in checkDrawOverlaysPermission.
            boolean[] handled = {false};
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

            AlarmPermissionThread thread = new AlarmPermissionThread(handled, alarmManager, activity);
            thread.start();
        } else {
            // Below API 31 there is no exact-alarm step, so the chain moves straight to the
            // overlay check. That check in turn falls back to checkChinaPhones at API 28 and
            // below.
            checkDrawOverlaysPermission(activity);
        }
    }

    public static void checkDrawOverlaysPermission(final MainActivity activity) {
        if (Build.VERSION.SDK_INT > 28) {
            boolean[] handled = {false};

            OverlayPermissionThread thread = new OverlayPermissionThread(handled, activity);
            thread.start();
        } else {
            checkChinaPhones(activity);
        }
    }

    public static void checkAutoBackupNotification(final MainActivity activity) {
        boolean isNotificationHandled = Prefs.getBoolean(activity,
                activity.getString(2131952071), false);
        boolean isPurchased = Prefs.isPurchased(activity);
        boolean isCloudBackupEnabled = isCloudBackupEnabled();

        // All three conditions are required: a purchase, the backup notice not yet handled, and
        // cloud backup enabled remotely.
        if (isPurchased && !isNotificationHandled && isCloudBackupEnabled) { // skipping for free users
            // skip if the last backup date is less than 30 days ago
            Calendar now = Calendar.getInstance();
            String lastWriteBackupDateStr =
                    Prefs.getString(activity, activity.getString(2131952068),
                            null);
            // A missing or unparsable last-backup date does not block the banner. Only a parsed
            // date less than 30 days old does; for example, a backup 12 days ago returns here, and
            // one 30 days ago shows the banner.
            if (!TextUtils.isEmpty(lastWriteBackupDateStr)) {
                Date lastWriteBackupDate = DateUtils.parseSettingsDate(lastWriteBackupDateStr);
                if (lastWriteBackupDate != null) {
                    Calendar d2 = Calendar.getInstance();
                    d2.setTime(lastWriteBackupDate);

                    long daysBetween = DateUtils.daysBetween(d2, now);
                    if (daysBetween < 30) { // skipping this backup
                        return;
                    }
                }
            }

            // show pre-warn
            String message = activity.getString(2131951762);
            // Both listeners receive the same now. onAutoBackupNotificationClosed and
            // onAutoBackupNotificationClicked each save it under the key read above, which
            // restarts the 30-day window.
            doShowWarning(activity, message, "tag_auto_backup",
                    new AutoBackupClickListener(activity, now, 0),
                    new AutoBackupClickListener(activity, now, 1),
                    2131231031, 2131100577);
        }
    }

    /**
     * Each entry is matched as a substring of the lowercased manufacturer or model; the equality
     * test is already covered by contains. Entries are not lowercased or trimmed, so they must be
     * lowercase without spaces to match. For example, a manufacturer of Xiaomi gives xiaomi, which
     * contains xiaomi. Empty entries are skipped, because contains would match them against any
     * name.
     */
    private static void checkFor(MainActivity activity, String[] locales, String manufacturer, String model) {
        boolean found = false;
        for (String locale : locales) {
            if (locale.isEmpty()) {
                continue;
            }
            if (manufacturer != null && (manufacturer.toLowerCase().equals(locale) || manufacturer.toLowerCase().contains(locale))
                    || model != null && (model.toLowerCase().equals(locale) || model.toLowerCase().contains(locale))) {
                found = true;
                break;
            }
        }
        if (!found) {
            return;
        }

        // The message shows the raw Build.MANUFACTURER, not the matched entry.
        String message = "";
        message += activity.getString(2131952374) + ": " + Build.MANUFACTURER + "\n";
        message += activity.getString(2131952373);

        doShowWarning(activity, message, "tag_notifications",
                new WarningClickListener(activity, 0), new WarningClickListener(activity, 1),
                2131231344, 2131100576);
    }

    private static void checkFor(Activity activity, long days, long medications) {
        String lastRemindDateStr = Prefs.getString(activity, activity.getString(2131952087), null);
        // The first call only stores today's date and returns, so the rate banner cannot appear on
        // the first check.
        if (TextUtils.isEmpty(lastRemindDateStr)) {
            Prefs.save(activity, activity.getString(2131952087),
                    DateUtils.formatSettingsDate(Calendar.getInstance().getTime()));
            return;
        }
        Date lastRemind = DateUtils.parseSettingsDate(lastRemindDateStr);
        // An unparsable stored date ends the check without overwriting it.
        if (lastRemind == null) {
            return;
        }

        Calendar firstLaunch = Calendar.getInstance();
        firstLaunch.setTime(lastRemind);
        int daysLaunched = DateUtils.daysBetween(firstLaunch, Calendar.getInstance());

        // Unlike the GDPR check, this counts all taken medications, not just those since the
        // stored date.
        long medicationsCount = HelperFactory.getHelper().getNumberOfTakenMedications();

        if (daysLaunched >= days && medicationsCount >= medications) {
            View view = activity.findViewById(R.id.warning_container);
            // A visible banner of any tag takes priority, so the rate banner never replaces
            // another warning.
            if (view.getVisibility() == View.VISIBLE) {
                return;
            }
            // show pre-warn
            final int finalDaysLaunched = daysLaunched;
            String message = activity.getString(2131952424);
            // The activity parameter is typed Activity but is cast here, so callers must pass a
            // MainActivity.
            doShowWarning((MainActivity) activity, message, "tag_rate_warning",
                    v -> {
                        // Exceptions from collapsing the banner or showing the dialog are logged
                        // rather than thrown out of the click handler.
                        try {
                            if (view.getVisibility() == View.VISIBLE && view.getTag() == "tag_rate_warning") {
                                Utils.collapse(view, null);
                            }

                            RateDialog dialog = new RateDialog(finalDaysLaunched, medicationsCount);
                            dialog.show(activity);
                        } catch (Exception e) {
                            AppLogger.e(e);
                        }
                    }, null,
                    2131231352, 2131100577);
        }
    }

    public static List<String> localesForYandex() {
        // Splits on commas without trimming. For example, ru,by gives [ru, by], and an empty
        // string gives a single empty entry. Arrays.asList returns a fixed-size list backed by the
        // array.
        String string = getInstance().getString("show_yandex_ads_for_ru_locale");
        String[] localesYandex = string.split(",");

        return Arrays.asList(localesYandex);
    }

    // === Static click handlers ===

    public static void onAutoBackupNotificationClosed(final MainActivity activity, Calendar now, View v) {
        // Collapses only when the auto-backup banner is the one showing, then records the close
        // and saves now as the last backup date.
        View view = activity.findViewById(R.id.warning_container);
        if (view.getVisibility() == View.VISIBLE && view.getTag() == "tag_auto_backup") {
            Utils.collapse(view, null);
        }

        Analytics.getInstance(activity).trackEvent("backup",
                "backup_notification",
                "backup_notification_closed");

        Prefs.save(activity, activity.getString(2131952068),
                DateUtils.formatSettingsDate(now.getTime()));
    }

    public static void onAutoBackupNotificationClicked(final MainActivity activity, Calendar now, View v) {
        Analytics.getInstance(activity).trackEvent("backup",
                "backup_notification",
                "backup_notification_clicked");

        // Opens the backup screen before saving the date and collapsing the banner; the tag check
        // keeps any other banner open.
        activity.showFragment(new BackupFragment());
        Prefs.save(activity, activity.getString(2131952068),
                DateUtils.formatSettingsDate(now.getTime()));
        // close warning
        View view = activity.findViewById(R.id.warning_container);
        if (view.getVisibility() == View.VISIBLE && view.getTag() == "tag_auto_backup") {
            Utils.collapse(view, null);
        }
    }

    public static void onChinaPhonesFetched(FirebaseRemoteConfig remoteConfig, MainActivity activity, String manufacturer, String model, Task<Void> task) {
        // The fetch outcome only decides activation. china_phones is read either way, so a failed
        // fetch falls back to the active or default value.
        if (task.isSuccessful()) {
            remoteConfig.fetchAndActivate();
        }
        String locales = remoteConfig.getString("china_phones");
        String[] localesArray = locales.split(",");
        checkFor(activity, localesArray, manufacturer, model);
    }

    public static void onRateConfigFetched(FirebaseRemoteConfig remoteConfig, Activity activity, Task<Void> task) {
        if (task.isSuccessful()) {
            remoteConfig.fetchAndActivate();
        }
        // The thresholds are passed on only when the remote flag is on. They are read from the
        // same instance in the same way as china_phones above.
        if (remoteConfig.getBoolean("remote_config_rate_enabled")) {
            checkFor(activity, remoteConfig.getLong("remote_config_rate_days"),
                    remoteConfig.getLong("remote_config_rate_medications"));
        }
    }

    public static void onNotificationSettingsClicked(final MainActivity activity, View v) {
        openSettingsForNotificationPermission(activity);
    }

    public static void onGdprNotificationClosed(final MainActivity activity, View v) {
        // Collapses the clicked view itself, not a tag-checked lookup. Saving the date restarts
        // the day and event windows in checkGdprRepeatNotification.
        Utils.collapse(v, new GdprCollapseListener(activity, 0));

        Analytics.getInstance(activity).trackEvent(GDPR.ANALYTICS_SCREEN_GDPR,
                GDPR.ANALYTICS_CATEGORY_REPEAT,
                GDPR.ANALYTICS_ACTION_NOTIFICATION_CLOSED);

        Prefs.saveGDPRDate(activity, Calendar.getInstance().getTime());
    }

    public static void onGdprNotificationCollapsed(final MainActivity activity) {
    }

    public static void onRateWarningDetailsClicked(final MainActivity activity, View v) {
        Utils.openDetails(activity);
    }

    public static void onCloseWarningDetailsClicked(final MainActivity activity, DialogInterface dialog, int which) {
        Utils.openDetails(activity);
    }

    public static void onNotificationWarningClicked(final MainActivity activity, final View view) {
        // The clicked view is ignored; the container is looked up again and passed on with its
        // expected tag.
        showCloseWarningDialog(activity, activity.findViewById(R.id.warning_container), "tag_notifications");
    }

    private static void showCloseWarningDialog(final MainActivity activity, final View view, final String tag) {
        // The negative button opens settings through OpenSettingsClickListener mode 1. The
        // positive button carries the banner and tag to ConfirmClickListener.
        new androidx.appcompat.app.AlertDialog.Builder(activity, 2132017567)
                .setTitle(2131952376)
                .setMessage(2131952375)
                .setNegativeButton(2131952407,
                        new dialogcallbacks.OpenSettingsClickListener(activity, 1))
                .setPositiveButton(2131951897, new ConfirmClickListener(activity, view, 0, tag))
                .show();
    }

    public static void onNotificationPermissionClicked(final MainActivity activity, final View view) {
        openSettingsForNotificationPermission(activity);
    }

    public static void onCloseWarningConfirmed(final MainActivity activity, final View view,
                                               final String tag, final DialogInterface dialog, final int which) {
        // On the main screen the calendar is hidden before the banner is collapsed.
        Fragment details = activity.getCurrentFragment();
        if (details instanceof MainFragment) {
            ((MainFragment) details).hideCalendar(null);
        }
        // Marks notifications handled, which makes later checkChinaPhones calls skip to the
        // auto-backup check.
        Prefs.saveNotificationHandled(activity);

        if (view.getVisibility() == View.VISIBLE && view.getTag() == tag) {
            Utils.collapse(view, null);
        }
    }

    // === END ===

    public static void doShowWarning(MainActivity activity, String message, String tag,
                                      View.OnClickListener listener,
                                      @Nullable View.OnClickListener cancelListener,
                                      @DrawableRes int iconRes, @ColorRes int color) {
        // Nothing is shown while the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // Every warning shares this one container. Each call overwrites its click listener, color,
        // tag, text and icon, so the latest call replaces whatever banner was showing.
        View view = activity.findViewById(R.id.warning_container);
        Utils.expand(view);
        view.setOnClickListener(listener);
        view.setBackgroundColor(ContextCompat.getColor(activity, color));
        // The collapse paths compare this tag before hiding the banner.
        view.setTag(tag);
        TextView textView = view.findViewById(R.id.wariningText);
        textView.setText(message);

        ImageView imageView = view.findViewById(R.id.warningImage);
        imageView.setImageResource(iconRes);

        View close = view.findViewById(R.id.closeWarning);
        // Without a cancel listener the close button is hidden, leaving a tap on the banner as the
        // only action.
        if (cancelListener == null) {
            Utils.goneView(close);
        } else {
            Utils.showView(close);
            close.setOnClickListener(cancelListener);
        }
    }
}
