/*
 * Static entry points for GDPR consent, active from API 19. Below that, requestConsent returns
 * early, while canShowPersonalizedAds and isConsentCompleted return true. requestConsent runs a
 * ConsentInfoUpdateTask whose ConsentUpdateListener may open GDPRActivity. The query methods read
 * the status from ConsentInformation.a(context) and treat UNKNOWN according to its d() flag.
 */
package com.meldaro.library.gdpr;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public final class GdprConsent {

    /**
     * These key strings are non-final, so callers can reassign them.
     */
    public static String ROOT_KEY = "gdpr";
    public static String SHOW_KEY = "gdpr_show";
    public static String REPEAT_KEY = "gdpr_repeat";

    public static String SHOW_SCREEN_KEY = "gdpr_show_screen";
    public static String SHOW_SCREEN_NOTIFICATION_KEY = "gdpr_show_screen_notification";
    public static String SHOW_SCREEN_SETTINGS_KEY = "gdpr_show_screen_settings";
    public static String SHOW_SCREEN_NOTIFICATION_CLOSED_KEY = "gdpr_show_screen_notification_closed";

    public static String BUTTON_KEY = "gdpr_button";
    public static String BUTTON_YES_KEY = "gdpr_button_yes";
    public static String BUTTON_NO_KEY = "gdpr_button_no";

    public static String REPEAT_YES_KEY = "gdpr_repeat_yes";
    public static String REPEAT_NO_KEY = "gdpr_repeat_no";

    /**
     * Used by ConsentUpdateListener with startActivityForResult; compare it in onActivityResult to
     * pick up the GDPRActivity result.
     */
    public static int REQUEST_CODE = 3241;

    /**
     * Empty hook, called by ConsentUpdateListener each time a status arrives.
     */
    public static void onConsentReady(){
    }

    public static void requestConsent(final Activity activity, final boolean repeat, final String track) {

        if (!isSupported())
            return;

        final ConsentInformation information = ConsentInformation.a(activity);
        String[] pubIds = { "pub-0000000000000000" };

        ConsentUpdateListener updateListener = new ConsentUpdateListener(information, activity, repeat, track);

        if (!information.b()) {
            final String deviceId = information.a();
            StringBuilder sb = new StringBuilder();
            sb.append("Use ConsentInformation.getInstance(context).addTestDevice(\"");
            sb.append(deviceId);
            sb.append("\") to get test ads on this device.");
        }

        // On failure the listener receives a(); on success it receives a(status).
        new ConsentInformation.ConsentInfoUpdateTask("https://adservice.google.com/getconfig/pubvendors",
                information, Arrays.asList(pubIds), updateListener).execute(new Void[0]);
    }

    /**
     * Worked cases: PERSONALIZED gives true, and any other known status gives false. UNKNOWN with
     * d() false gives true. UNKNOWN with d() true re-reads e(), so it gives false unless the
     * status has changed in between.
     */
    public static boolean canShowPersonalizedAds(Context context) {
        if (!isSupported()) return true;
        ConsentInformation information = ConsentInformation.a(context);
        if (information.e() == ConsentStatus.UNKNOWN) {
            if (ConsentInformation.a(context).d()) {
                return information.e() == ConsentStatus.PERSONALIZED;
            }
            return true;
        }
        return information.e() == ConsentStatus.PERSONALIZED;
    }

    private static boolean isSupported() {
        // Requires API 19 (KitKat) or higher
        return Build.VERSION.SDK_INT >= 19;
    }

    /**
     * A false result makes ConsentUpdateListener show the screen. For example, UNKNOWN with d()
     * true returns false, while UNKNOWN with d() false returns true.
     */
    public static boolean isConsentCompleted(Context context) {
        if (!isSupported())
            return true;
        ConsentInformation information = ConsentInformation.a(context);
        StringBuilder sb = new StringBuilder();
        sb.append("isCompleted");
        sb.append(information.e().toString());
        if (information.e() == ConsentStatus.UNKNOWN) {
            return !ConsentInformation.a(context).d();
        }
        return true;
    }

    /**
     * Unlike the other checks, this returns false below API 19 unless d() is true, because d() is
     * evaluated on every version.
     */
    public static boolean isConsentSet(Context context) {
        return (isSupported() && ConsentInformation.a(context).e() != ConsentStatus.UNKNOWN) || ConsentInformation.a(context).d();

    }
}
