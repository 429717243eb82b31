/*
 * Holds shared tag names and request codes, plus static helpers whose bodies do nothing or return
 * fixed values: null strings and dates, false flags, zero counts and an empty list. Code that
 * reads remote settings through these methods gets those defaults whatever tag or activity it
 * passes.
 */
package com.meldaro.mrpillster.utils.remoteconfig;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.meldaro.mrpillster.main.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IRemoteConfig {

    String TAG_GDPR = "tag_gdpr";
    String TAG_NOTIFICATIONS = "tag_notifications";
    String TAG_AUTO_BACKUP = "tag_auto_backup";
    String TAG_DRAW_OVERLAYS = "tag_draw_overlays";
    String TAG_ALARM_PERMISSION = "tag_alarm_permission";
    String TAG_NOTIFICATION_PERMISSION = "tag_notification_permission";
    String TAG_RATE_WARNING = "tag_rate_warning";

    /**
     * The three codes are distinct, so a result handler can tell which permission screen returned.
     */
    int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 42;
    int ACTION_MANAGE_ALARM_PERMISSION_REQUEST_CODE = 43;
    int ACTION_MANAGE_NOTIFICATION_PERMISSION_REQUEST_CODE = 44;

    static void initRemoteConfig() {}

    static String getString(String tag) {
        return null;
    }

    static boolean isLongGdprText() {
        return false;
    }

    static void checkGdprRepeatNotification(MainActivity mainActivity) {}

    static void checkAutoBackupNotification(MainActivity mainActivity) {}

    static void checkDrawOverlaysPermission(MainActivity mainActivity) {}

    static void checkNotificationWarning(MainActivity mainActivity) {}

    static void checkNews(MainActivity mainActivity) {}

    static void checkRateDialog(Activity activity) {}

    static long getBuyFullDialogLaunchCount() {
        return 0;
    }

    static long getInternalPushTime() {
        return 0L;
    }

    static boolean isShowingBuyPremiumAfterTutorial() {
        return false;
    }

    static long getShowingBuyPremiumLaunchCount() {
        return 0;
    }

    /**
     * Builds a new empty list on each call, so callers never get null and may change it without
     * affecting later calls.
     */
    static @NotNull List<String> getPromoCodes(Activity mainActivity) {
        return new ArrayList<>();
    }

    /**
     * Always null, so callers must handle the null case the annotation allows.
     */
    static @Nullable Date getSaleUntilDate() {
        return null;
    }
}
