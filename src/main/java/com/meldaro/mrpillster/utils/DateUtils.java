/*
 * Parses, normalises, compares and formats java.util dates and calendars, always in the device's
 * default time zone. Parsing uses SimpleDateFormat with fixed patterns. dbParse falls back to a
 * default value supplied by the caller, while parseDate logs the failure and returns null. The
 * Calendar helpers change and return the very calendar they are given, so a caller that needs the
 * original must clone it first; daysBetween does this cloning itself. Formatting uses
 * default-locale java.text styles, Android's DateUtils and DateFormat, or fixed patterns; the
 * settings date and time strings are written with Locale.ENGLISH.
 */
package com.meldaro.mrpillster.utils;

import static java.util.Calendar.DAY_OF_YEAR;
import static java.util.Calendar.YEAR;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * This pattern is shared by dbParse, formatSettingsDate and parseSettingsDate, so a value
     * written by one can be read back by the others.
     */
    private static final String SETTINGS_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String WIDGET_DATE_FORMAT = "dd MMMM | EEEE";
    private static final String SUBSCRIPTIONS_DATE_FORMAT = "dd.MM.yyyy";
    private static final String TIME_SETTINGS = "HH:mm";

    /**
     * @param date date
     * @return parsed date, or the current date if parsing fails
     */
    public static Date dbParse(String date) {
        // The fallback Date is created when the call is made, so a parse failure yields the moment
        // of the call.
        return dbParse(date, new Date());
    }

    /**
     * @param date          date
     * @param defaultReturn value returned if parsing fails
     * @return parsed date
     */
    @SuppressLint("SimpleDateFormat")
    public static Date dbParse(String date, Date defaultReturn) {
        try {
            // A new formatter is built on every call. SimpleDateFormat keeps mutable state and is
            // not thread-safe, so no instance is shared between calls. Any exception, not only a
            // parse error, returns defaultReturn.
            SimpleDateFormat dateFormat = new SimpleDateFormat(SETTINGS_DATE_FORMAT);
            return dateFormat.parse(date);
        } catch (Exception ignored) {
            return defaultReturn;
        }
    }

    /**
     * @param calendar calendar
     * @return clear calendar
     */
    public static Calendar clearTime(Calendar calendar) {
        // HOUR_OF_DAY is used so the 12-hour HOUR/AM_PM fields play no part. The calendar argument
        // itself is changed, and its date part is kept.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return clearSeconds(calendar);
    }

    /**
     * @param calendar calendar
     * @return clear calendar
     */
    public static Calendar clearSeconds(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * @param date date
     * @return clear calendar
     */
    @NonNull
    public static Calendar clearTime(@NonNull Date date) {
        // The date is placed into a default-zone Calendar, so the result is local midnight of that
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return clearSeconds(calendar);
    }

    public static Calendar setEndOfTheDay(Calendar calendar) {
        // 23:59:59.999 is the last millisecond of the day. Together with clearTime it bounds the
        // day as an inclusive range.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    public static Calendar setEndOfTheDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return setEndOfTheDay(calendar);
    }

    public static int daysBetween(Date d1, Date d2) {
        Calendar d1Calendar = Calendar.getInstance();
        d1Calendar.setTime(d1);
        Calendar d2Calendar = Calendar.getInstance();
        d2Calendar.setTime(d2);
        return daysBetween(d1Calendar, d2Calendar);
    }

    /**
     * Only calendar days are counted; the time of day is ignored. Both inputs are cloned because
     * the loop calls add(), which would otherwise shift the caller's calendars.
     */
    public static int daysBetween(Calendar firstDate, Calendar secondDate) {
        Calendar earlier, later;
        earlier = (Calendar) firstDate.clone();
        later = (Calendar) secondDate.clone();

        if (earlier.get(YEAR) == later.get(YEAR)) {
            int dayDifference = later.get(DAY_OF_YEAR) - earlier.get(DAY_OF_YEAR);
            // Within one year the result is the absolute difference of day-of-year values, so the
            // order of the arguments does not matter.
            return Math.abs(dayDifference);
        } else {
            // After this swap, `earlier` holds the date in the later year, and the loop walks it
            // back toward `later`.
            if (later.get(YEAR) > earlier.get(YEAR)) {
                Calendar temp = earlier;
                earlier = later;
                later = temp;
            }
            int dayDifference = earlier.get(DAY_OF_YEAR);
            while (earlier.get(YEAR) > later.get(YEAR)) {
                earlier.add(YEAR, -1);
                // Each step back adds the length of the year just entered, so leap years count 366
                // days. Example: `earlier` is day 3 of year Y+1 and `later` is day 364 of a
                // 365-day year Y. The count starts at 3, becomes 3 + 365 = 368, and the method
                // returns 368 − 364 = 4.
                dayDifference += earlier.getActualMaximum(DAY_OF_YEAR);
            }

            return dayDifference - later.get(DAY_OF_YEAR);
        }
    }

    /**
     * @param dateTimestamp date
     * @return calendar
     */
    public static Calendar toCalendar(long dateTimestamp) {
        Calendar tCalendar = Calendar.getInstance();
        tCalendar.setTimeInMillis(dateTimestamp);
        return tCalendar;
    }

    /**
     * @param firstDate      first date
     * @param anotherTwoDate second date
     * @return check if both dates are the same
     */
    public static boolean isTheSameDay(Date firstDate, Date anotherTwoDate) {
        // Year, month and day-of-month are compared in the default zone, so two instants can count
        // as the same day in one zone and not in another.
        Calendar firstCalendar = toCalendar(firstDate.getTime());
        Calendar anotherTwoCalendar = toCalendar(anotherTwoDate.getTime());

        return (firstCalendar.get(Calendar.YEAR) == anotherTwoCalendar.get(Calendar.YEAR) &&
                firstCalendar.get(Calendar.MONTH) == anotherTwoCalendar.get(Calendar.MONTH) &&
                firstCalendar.get(Calendar.DAY_OF_MONTH) == anotherTwoCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param firstDate      first date
     * @param anotherTwoDate second date
     * @return check if both times are in the same hour
     */
    public static boolean isTheSameHour(Date firstDate, Date anotherTwoDate) {
        Calendar firstCalendar = toCalendar(firstDate.getTime());
        Calendar anotherTwoCalendar = toCalendar(anotherTwoDate.getTime());

        // Only HOUR_OF_DAY is compared. For example, 09:10 on one day and 09:50 on any other day
        // both read 9, so the method returns true.
        return (firstCalendar.get(Calendar.HOUR_OF_DAY) == anotherTwoCalendar.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * @param date calendar
     * @return formatted date
     */
    public static String formatDate(Date date) {
        // SHORT style in the default locale, so the order of day, month and year follows the
        // device settings.
        java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
        return dateFormat.format(date);
    }

    public static String formatDateCharts(Context context, boolean isWeekChart, Calendar fDate) {
        // A week chart shows the abbreviated month, the date and the time; any other chart shows
        // the time only.
        if (isWeekChart) {
            return android.text.format.DateUtils.formatDateTime(context, fDate.getTime().getTime(), android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_TIME);
        } else {
            return android.text.format.DateUtils.formatDateTime(context, fDate.getTime().getTime(), android.text.format.DateUtils.FORMAT_SHOW_TIME);
        }
    }

    public static String formatDateChartsForDay(Context context, boolean onChart, float date) {
        Calendar cal = Calendar.getInstance();
        // Off the chart, `date` is read as an hour of today. For example, 13.0f sets 13:00, and
        // the seconds are left at their current value, which the time-only format does not show.
        if (!onChart) {
            cal.set(Calendar.HOUR_OF_DAY, (int) date);
            cal.set(Calendar.MINUTE, 0);
            return android.text.format.DateUtils.formatDateTime(context, cal.getTime().getTime(), android.text.format.DateUtils.FORMAT_SHOW_TIME);
        } else {
            // On the chart, `date` is read as days since the epoch. The cast binds before the
            // multiplication, so 2.7f becomes 2, giving 172,800,000 ms.
            cal.setTimeInMillis((long) date * 86400000L);
            return android.text.format.DateUtils.formatDateTime(context, cal.getTime().getTime(), android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_SHOW_DATE);
        }
    }

    public static String formatDateTime(Context context, Date date) {
        return android.text.format.DateUtils.formatDateTime(
                context,
                date.getTime(),
                android.text.format.DateUtils.FORMAT_NUMERIC_DATE
                        | android.text.format.DateUtils.FORMAT_SHOW_YEAR
                        | android.text.format.DateUtils.FORMAT_SHOW_TIME
                        | android.text.format.DateUtils.FORMAT_SHOW_DATE);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatSettingsDate(Date date) {
        // A null date returns null rather than throwing an exception.
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(SETTINGS_DATE_FORMAT, Locale.ENGLISH).format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseSettingsTime(String stringDate) {
        return parseDate(stringDate, TIME_SETTINGS);
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseSettingsDate(String stringDate) {
        return parseDate(stringDate, SETTINGS_DATE_FORMAT);
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseSubscriptionsDate(String stringDate) {
        return parseDate(stringDate, SUBSCRIPTIONS_DATE_FORMAT);
    }

    @SuppressLint("SimpleDateFormat")
    private static Date parseDate(String stringDate, String dateFormat) {
        // Input that TextUtils.isEmpty rejects returns null without any parse attempt. A parse
        // failure is logged through AppLogger and also yields null, so every caller of the three
        // parse methods must handle null.
        if (TextUtils.isEmpty(stringDate)) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            return format.parse(stringDate);
        } catch (Exception e) {
            AppLogger.e(e);
        }
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatComplexRecipeDate(@NonNull Date date) {
        // Reuses the dd.MM.yyyy subscription pattern, formatted in the default locale.
        SimpleDateFormat format = new SimpleDateFormat(SUBSCRIPTIONS_DATE_FORMAT);
        return format.format(date);
    }


    @SuppressLint("SimpleDateFormat")
    public static String formatSettingsTime(@NonNull Date date) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_SETTINGS, Locale.ENGLISH);
        return format.format(date);
    }

    public static String getDayName(int dayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        // Steps forward from today until the weekday matches, which takes at most six steps.
        // dayOfWeek must be one of Calendar's 1–7 constants, because no other value ever matches.
        while (calendar.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            calendar.add(Calendar.DATE, 1);
        }
        return android.text.format.DateFormat.format("EEEE", calendar.getTime()).toString();
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDateForWidget(Date currentDate) {
        // Month and weekday names come from the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat(WIDGET_DATE_FORMAT);
        return formatter.format(currentDate);
    }

    public static String formatTime(Context context, Date date) {
        return android.text.format.DateUtils.formatDateTime(context, date.getTime(), android.text.format.DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * @param date date
     * @return long date
     */
    public static String formatLongDate(Date date) {
        // getDateInstance() without arguments uses the DEFAULT (MEDIUM) style of the default
        // locale.
        java.text.DateFormat dateFormat = DateFormat.getDateInstance();
        return dateFormat.format(date);
    }

    public static int getDayOfWeek(Calendar calendar) {
        // Converts Calendar's Sunday-first numbering (1–7) to Monday-first numbering. Monday (2)
        // becomes 1, Saturday (7) becomes 6, and Sunday (1) becomes 7.
        return calendar.get(Calendar.DAY_OF_WEEK) != 1 ? calendar.get(Calendar.DAY_OF_WEEK) - 1 : 7;
    }

    @NonNull
    public static Calendar setHoursAndMinutes(@NonNull Calendar calendar, int hours, int minutes) {
        // The calendar's own date is kept and the time is overwritten in place; seconds and
        // milliseconds are zeroed so that comparisons at minute precision line up.
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
