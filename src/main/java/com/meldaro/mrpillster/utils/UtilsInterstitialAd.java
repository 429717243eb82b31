/*
 * Decides when an interstitial ad is loaded after the user saves one of four kinds of entries,
 * using a remote config switch, a start date stored in Prefs and a counter of qualifying saves.
 * saveInterstitialAdAfterEventAddDate sets the start date, and loadAndShowInterstitialIfNeeded
 * checks the three conditions in order and calls Ad.loadInterstitialAdIfNeeded when all hold.
 */
package com.meldaro.mrpillster.utils;

import android.app.Activity;
import android.content.Context;

import com.meldaro.mrpillster.ad.Ad;
import com.meldaro.mrpillster.utils.remoteconfig.RemoteConfig;

import java.util.Calendar;
import java.util.Date;

public class UtilsInterstitialAd {

    /**
     * Request codes that count as a saved entry in loadAndShowInterstitialIfNeeded; any other code
     * is ignored.
     */
    public static int RESULT_RECIPE = 42001;
    public static int RESULT_SINGLE_MEDICATION = 42002;
    public static int RESULT_MEASURE_SCHEDULE = 42003;
    public static int RESULT_SINGLE_MEASURE = 42004;

    private static void incrementEventsCounterForInterstitial(int eventsCounter, Context context) {
        Prefs.saveInterstitialAdAfterEventAddCounter(context, eventsCounter);
    }

    /**
     * The && order matters: the counter check advances and saves the counter, so it runs only once
     * the remote switch is on and the start date has been reached.
     */
    private static boolean isShowingInterstitialAfterEventAdd(Context context) {
        return isShowingInterstitialAfterEventAddRemoteConfig()
                && isShowingInterstitialAfterEventAddDaysCounter(context)
                && isShowingInterstitialAfterEventAddEventsCounter(context);
    }

    /**
     * Compares whole days and returns true from the start of the stored day onward. A missing or
     * unparsable date gives false, so no ad is loaded until saveInterstitialAdAfterEventAddDate
     * has run.
     */
    private static boolean isShowingInterstitialAfterEventAddDaysCounter(Context context) {
        String dateStr = Prefs.getInterstitialAdAfterEventAddDate(context);
        if (TextUtils.isEmpty(dateStr)) return false;

        Date date = DateUtils.parseSettingsDate(dateStr);
        if (date == null) return false;

        Calendar allowDate = DateUtils.clearTime(DateUtils.toCalendar(date.getTime()));
        Calendar currentDate = DateUtils.clearTime(Calendar.getInstance());

        return !currentDate.before(allowDate);
    }

    /**
     * Example with a repeat-every value of 3 and a stored 1: counter 2 is saved and false is
     * returned; the next call reaches 3, resets the counter to 0 and returns true. A threshold of
     * 1 or less returns true every time.
     */
    private static boolean isShowingInterstitialAfterEventAddEventsCounter(Context context) {
        int counter = Prefs.getInterstitialAdAfterEventAddCounter(context) + 1;

        incrementEventsCounterForInterstitial(counter, context);

        if (counter >= RemoteConfig.getAdInterstitialAfterEventShowRepeatEvery()) {
            resetEventsCounterForInterstitial(context);
            return true;
        }

        return false;
    }

    private static boolean isShowingInterstitialAfterEventAddRemoteConfig() {
        return RemoteConfig.getAdInterstitialAfterEventAddShow();
    }

    public static void loadAndShowInterstitialIfNeeded(Activity activity, int requestCode) {
        boolean isResultOk = requestCode == UtilsInterstitialAd.RESULT_RECIPE
                || requestCode == UtilsInterstitialAd.RESULT_SINGLE_MEDICATION
                || requestCode == UtilsInterstitialAd.RESULT_MEASURE_SCHEDULE
                || requestCode == UtilsInterstitialAd.RESULT_SINGLE_MEASURE;

        // This runs only when the request code is one of the four, so other codes don't advance
        // the counter.
        boolean isShowingInter = isResultOk && UtilsInterstitialAd.isShowingInterstitialAfterEventAdd(activity);

        if (isResultOk && isShowingInter)
            Ad.loadInterstitialAdIfNeeded(activity);
    }

    private static void resetEventsCounterForInterstitial(Context context) {
        Prefs.saveInterstitialAdAfterEventAddCounter(context, 0);
    }

    public static void saveInterstitialAdAfterEventAddDate(Context context) {
        Calendar calendar = Calendar.getInstance();
        // The start date is today plus the remote config day count and keeps the current time of
        // day, which the day check later clears.
        calendar.add(Calendar.DAY_OF_MONTH, RemoteConfig.getAdInterstitialAfterEventAddShowStartShowingAfterDays());
        Prefs.saveInterstitialAdAfterEventAddDate(context, calendar.getTime());
    }
}
