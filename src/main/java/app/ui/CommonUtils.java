/*
 * Static helpers shared by the app's screens: typed reads and writes of the default shared
 * preferences, date, number and calendar formatting and arithmetic, view show/hide/disable and
 * height animations, notification channel, alarm and receiver setup, and saving report filters as
 * JSON. Every preference getter and putter first checks isValidKey, so a blank key makes a getter
 * return the caller's default and makes a putter do nothing. The settings getters (hours, reminder
 * interval, language, first weekday, report filter) all go through getStringPref, getIntPref or
 * getBooleanPref and differ only in the key resource and the fallback value. saveReportSettings
 * and loadReportSettings share one preference key, picked by isChart, so what one writes is what
 * the other reads. deleteEventWithUndo marks an event Deleted, drops it from the list and adapter,
 * and hands the previous state to listener objects attached to a snackbar.
 */
package app.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.WebActivity;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FirstDayOfWeek;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.utils.Config;

import app.measures.MeasuresFragment;
import app.period.DateRangeLabel;
import app.schedule.Course;
import app.schedule.Entity;
import app.schedule.IntakeEvent;
import app.ui.adapters.SectionedAdapter;
import app.filter.ScheduleFilter;
import snackbar.SnackbarUtils;
import helpers.ExistingPolicyHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holding only static members, so it is used through the class name and
 * never as an instance.
 */
public abstract class CommonUtils {

    /**
     * Eighteen bundled photo file names: a camera placeholder first, then default_00 to
     * default_16. The names keep their extension; getDrawableResId drops it to find the drawable,
     * so "default_03.png" looks up the drawable named default_03.
     */
    public static final String[] DEFAULT_PHOTO_NAMES = {"default_camera.png",
            "default_00.png", "default_01.png", "default_02.png",
            "default_03.png", "default_04.png", "default_05.png",
            "default_06.png", "default_07.png", "default_08.png",
            "default_09.png", "default_10.png", "default_11.png",
            "default_12.png", "default_13.png", "default_14.png",
            "default_15.png", "default_16.png"};

    /**
     * Five medicine icon file names, numbered 1 to 5, kept with their ".xml" extension like the
     * other name tables.
     */
    public static final String[] MEDICINE_ICON_NAMES = new String[]{
            "ic_medicine_1.xml", "ic_medicine_2.xml",
            "ic_medicine_3.xml", "ic_medicine_4.xml",
            "ic_medicine_5.xml"
    };

    /**
     * Twelve measure icon file names: a generic single-measure icon first, then one icon per kind
     * of measurement.
     */
    public static final String[] MEASURE_ICON_NAMES = new String[]{
            "ic_single_measure.xml",
            "ic_ad.xml",
            "ic_blood_glucose.xml",
            "ic_body_fat.xml",
            "ic_consumed_calories.xml",
            "ic_expended_calories.xml",
            "ic_mood.xml",
            "ic_pain.xml",
            "ic_pulse.xml",
            "ic_steps.xml",
            "ic_temperature.xml",
            "ic_weight.xml"
    };

    /**
     * Uses the default date style and the device locale, so the same date reads differently on
     * differently configured devices.
     */
    public static String formatDate(Date date) {
        return DateFormat.getDateInstance().format(date);
    }

    /**
     * The fixed pattern and Locale.ENGLISH keep the text the same on every device, so it can be
     * stored or compared. A null date returns null instead of throwing. A new formatter is built
     * on each call because SimpleDateFormat is not thread-safe.
     */
    public static String formatIsoDateTime(Date date) {
        if (date == null) return null;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
    }

    /**
     * Shows only the time of day, and DateUtils picks a 12- or 24-hour clock from the context's
     * settings.
     */
    public static String formatDateTime(Context context, Date date) {
        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * A blank key never reaches SharedPreferences; the default comes back unchanged.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        if (isValidKey(key)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Resolves references (third argument true), so a theme color attribute comes back as its
     * final ARGB int in the data field.
     */
    public static int resolveThemeAttr(int attr, Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    /**
     * Joins the non-empty parts with " | " and adds a separator only when something is already in
     * the builder. For a Medication the order is dosage (when includeDosage), comments, course
     * notes, then subtitle. Any other event must be a Measure because it is cast to one; it gets
     * comments, schedule notes, and then the measure label when isMedication is set. Example:
     * dosage "1 pill", blank comments, notes "after food", subtitle "Tablet" gives "1 pill | after
     * food | Tablet".
     */
    public static String buildEventDescription(Context context, IntakeEvent intakeEvent, boolean includeDosage, boolean isMedication) {
        StringBuilder builder = new StringBuilder();
        if (intakeEvent instanceof Medication) {
            if (includeDosage) {
                Medication med = (Medication) intakeEvent;
                builder.append(med.dosage);
            }
            if (!isBlank(intakeEvent.comments)) {
                // This check keeps the result from starting with " | " when dosage was skipped or
                // empty.
                if (!builder.toString().isEmpty()) {
                    builder.append(" | ");
                }
                builder.append(intakeEvent.comments);
            }
            Medication medication = (Medication) intakeEvent;
            Course recipe = medication.recipe;
            if (recipe != null && !isBlank(recipe.notes)) {
                if (!builder.toString().isEmpty()) {
                    builder.append(" | ");
                }
                builder.append(recipe.notes);
            }
        } else {
            if (!isBlank(intakeEvent.comments)) {
                if (!builder.toString().isEmpty()) {
                    builder.append(" | ");
                }
                builder.append(intakeEvent.comments);
            }

            // Events that are not Medication are treated as Measure here; any other subtype would
            // throw ClassCastException.
            Measure measure = (Measure) intakeEvent;
            Course schedule = measure.measureSchedule;
            if (schedule != null && !isBlank(schedule.notes)) {
                if (!builder.toString().isEmpty()) {
                    builder.append(" | ");
                }
                builder.append(schedule.notes);
            }
        }

        if (intakeEvent instanceof Medication) {
            // getSubtitle must return a non-null string because isEmpty is called on it directly.
            String unitName = intakeEvent.getSubtitle();
            if (!unitName.isEmpty()) {
                if (!builder.toString().isEmpty()) {
                    builder.append(" | ");
                }
                builder.append(unitName);
            }
        } else if (isMedication) {
            String name = context.getString(R.string.app_time_measure);
            if (!builder.toString().isEmpty()) {
                builder.append(" | ");
            }
            builder.append(name);
        }

        return builder.toString();
    }

    /**
     * Default hours when nothing is saved: first hour 1, morning 6, noon 12, evening 18. All four
     * are stored as int preferences.
     */
    public static int getDefaultFirstHour(Context context) {
        return getIntPref(1, context.getString(R.string.app_settings_key_first_hour), context);
    }

    /**
     * weekday must be one of Calendar.SUNDAY to Calendar.SATURDAY (1 to 7), since the loop stops
     * only on a match. Starting from today it moves forward at most six days; "EEEE" then gives
     * the full day name in the device locale.
     */
    public static String getWeekdayName(int weekday) {
        Calendar c = Calendar.getInstance();
        while (c.get(Calendar.DAY_OF_WEEK) != weekday) {
            c.add(Calendar.DATE, 1);
        }

        return android.text.format.DateFormat.format("EEEE", c.getTime()).toString();
    }

    public static int getDefaultNoonHour(Context context) {
        return getIntPref(12, context.getString(R.string.app_setting_noon_key), context);
    }

    public static int getDefaultEveningHour(Context context) {
        return getIntPref(18, context.getString(R.string.app_setting_evening_key), context);
    }

    public static int getDefaultMorningHour(Context context) {
        return getIntPref(6, context.getString(R.string.app_setting_morning_key), context);
    }

    /**
     * The interval is stored as text, so it is parsed here: "30" gives 30, while a value that is
     * not a number, like "abc", falls back to 15, the same as the default.
     */
    public static int getReminderInterval(Context context) {
        try {
            return Integer.parseInt(getStringPref(context, context.getString(R.string.app_setting_reminder_interval_key), "15"));
        } catch (NumberFormatException e) {
            return 15;
        }
    }

    /**
     * photoName must contain a dot, because the text before the last dot is the resource name:
     * "ic_weight.xml" becomes "ic_weight". getIdentifier returns 0 when no drawable has that name.
     */
    public static int getDrawableResId(Context context, String photoName) {
        String resourceName = photoName.substring(0, photoName.lastIndexOf("."));
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }

    /**
     * Only hour and minute carry meaning; the other date fields take SimpleDateFormat's defaults.
     * A blank or unparsable stored value gives null.
     */
    public static Date getDefaultEveningTime(Context context) {
        String eveningTime = getStringPref(context, context.getString(R.string.app_settings_key_evening), "20:00");
        return parseDate(eveningTime, "HH:mm");
    }

    /**
     * isChart picks the schedule or history key and must not be null, since it is unboxed. No
     * saved text gives a fresh filter for that mode. A JSONException from parsing or from the
     * filter constructor leads to null, while any other exception gives a fresh filter, so callers
     * must handle both a filter and null.
     */
    public static ScheduleFilter loadReportSettings(Context context, Boolean isChart) {
        String key = context.getString(isChart ? R.string.app_schedule_report_filter_key : R.string.app_history_report_filter_key);
        String filterJson = getStringPref(context, key, null);
        if (filterJson == null) {
            return new ScheduleFilter(isChart);
        }
        try {
            JSONObject jsonObject = new JSONObject(filterJson);
            return new ScheduleFilter(jsonObject);
        } catch (JSONException e) {
            // falls through and returns null
        } catch (Exception e1) {
            return new ScheduleFilter(isChart);
        }

        return null;
    }

    /**
     * With nothing saved, the locale's first weekday is mapped (Monday, Sunday or Saturday,
     * anything else falls back to Monday) and saved, so later calls return that value even if the
     * locale changes. valueOf needs the stored text to match a constant name exactly, or it throws
     * IllegalArgumentException.
     */
    public static FirstDayOfWeek getFirstDayOfWeek2(Context context) {
        String key = context.getString(R.string.app_setting_first_day_of_week_key);
        String defaultValue = getStringPref(context, key, null);

        if (defaultValue == null) {
            int systemFirstDay = Calendar.getInstance().getFirstDayOfWeek();
            FirstDayOfWeek firstDay = FirstDayOfWeek.MONDAY;

            switch (systemFirstDay) {
                case Calendar.MONDAY -> firstDay = FirstDayOfWeek.MONDAY;
                case Calendar.SUNDAY -> firstDay = FirstDayOfWeek.SUNDAY;
                case Calendar.SATURDAY -> firstDay = FirstDayOfWeek.SATURDAY;
            }

            putStringPref(context, key, firstDay.toString());
            return firstDay;
        }

        return FirstDayOfWeek.valueOf(defaultValue);
    }

    /**
     * The parameter order (default, key, context) differs from the string and boolean getters.
     * SharedPreferences throws ClassCastException if the key holds a value of another type.
     */
    public static int getIntPref(int defaultValue, String key, Context context) {
        if (isValidKey(key)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * The profile chosen on the main screen; 1 when none is saved, -2 for all profiles.
     */
    public static int getSelectedProfileId(Context context) {
        return getIntPref(1, context.getString(R.string.prefs_current_profile_id), context);
    }

    /**
     * Empty or non-numeric text gives 0, which callers cannot tell apart from a typed "0".
     */
    public static int parseEditTextInt(EditText custom) {
        try {
            return Integer.parseInt(custom.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The app language code saved in the settings, or the default language when none is saved.
     */
    public static String getLanguage(Context context) {
        return getStringPref(context, context.getString(R.string.pref_key_language_id), context.getString(R.string.default_language));
    }

    /**
     * Returns null when no text has been saved under this key.
     */
    public static String getSavedString(Context context) {
        return getStringPref(context, context.getString(R.string.app_last_text_key), null);
    }

    /**
     * Falls back to "08:00" and parses it like the evening time: hour and minute only, null when
     * blank or unparsable.
     */
    public static Date getDefaultMorningTime(Context context) {
        String morningTime = getStringPref(context, context.getString(R.string.app_settings_key_morning), "08:00");
        return parseDate(morningTime, "HH:mm");
    }

    /**
     * The double is kept under this fixed key as the raw bits of a long, so it must be written as
     * bits, for example putLongPref with Double.doubleToRawLongBits. A missing key gives bits 0,
     * which decode to 0.0.
     */
    public static double getDoublePref(Context context) {
        String key = context.getString(R.string.prefs_news_remote);
        if (isValidKey(key)) {
            long lg = PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
            return Double.longBitsToDouble(lg);
        }
        return 0;
    }

    /**
     * From API 31 a PendingIntent must state FLAG_MUTABLE or FLAG_IMMUTABLE, so one of the two is
     * always added there. From API 34 a mutable one also gets FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT.
     * Example: FLAG_UPDATE_CURRENT with allowMutable false on API 33 gives
     * UPDATE_CURRENT|IMMUTABLE, and below API 31 the base flags come back unchanged.
     */
    public static int getPendingIntentFlags(int baseFlags, boolean allowMutable) {
        int flags = baseFlags;
        int sdk = Build.VERSION.SDK_INT;

        if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && allowMutable) {
            flags |= PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT;
        }

        if (sdk >= Build.VERSION_CODES.S) {
            flags |= allowMutable ? PendingIntent.FLAG_MUTABLE :
                    PendingIntent.FLAG_IMMUTABLE;
        }

        return flags;
    }

    /**
     * The adapter must be an ArrayAdapter or the cast throws. A plain ArrayAdapter returns the
     * position as the item id, so there the result is id itself when it is in range. Returns -1
     * when there is no adapter or no item matches.
     */
    public static int getSpinnerPositionForId(Spinner spinner, int id) {
        ArrayAdapter<?> adapter = (ArrayAdapter<?>) spinner.getAdapter();
        if (adapter == null) return -1;

        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        if (isValidKey(key)) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * GONE also takes the view out of layout, unlike INVISIBLE.
     */
    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            hideView(view);
        }
    }

    /**
     * Chosen by ordinal, so the meaning depends on the declaration order of
     * MedicationDaysCountType; reordering its constants changes the unit. Example: ordinal 1 with
     * duration 2 moves the calendar two weeks ahead.
     */
    public static void addDurationToCalendar(Calendar calendar, MedicationDaysCountType type, int duration) {
        // ordinal 1 counts weeks, 2 counts months, anything else days
        switch (type.ordinal()) {
            case 1 -> calendar.add(Calendar.WEEK_OF_YEAR, duration);
            case 2 -> calendar.add(Calendar.MONTH, duration);
            default -> calendar.add(Calendar.DATE, duration);
        }
    }

    /**
     * A null view is ignored. The keyboard is hidden through the view's window token, so the view
     * should be attached to a window.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String addProSuffix(String title) {
        return ExistingPolicyHelper.concat(title, " (PRO)");
    }

    /**
     * Null, empty and whitespace-only text all count as blank, since trim removes leading and
     * trailing spaces and control characters.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The channel is created only when the fixed id is not registered yet, so settings the user
     * changed on an existing channel are left as they are.
     */
    public static void createReminderChannel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = manager.getNotificationChannel("pillster_reminder_channel");
        if (channel == null) {
            channel = new NotificationChannel("pillster_reminder_channel", context.getString(R.string.app_notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Reminders count as off until the setting has been saved as true.
     */
    public static boolean isReminderEnabled(Context context) {
        return getBooleanPref(context, context.getString(R.string.app_setting_reminder_key), false);
    }

    /**
     * Keeps hour and minute, so times compare equal at minute precision.
     */
    public static void clearSeconds(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * HOUR_OF_DAY is used rather than HOUR, so the AM/PM field does not affect the result: the
     * calendar lands on the start of its day.
     */
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        clearSeconds(calendar);
    }

    /** The full version is bought: the purchase state that the billing screens store. */
    public static boolean isFeatureEnabled(Context context) {
        return getBooleanPref(context, context.getString(R.string.key_purchase_state), false);
    }

    /**
     * Starts from the current measured height, so the view must already have been measured; before
     * its first layout that height is 0. Uses the same 150 ms duration as expandView.
     */
    public static void collapseView(View view, Runnable onAnimationEnds) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new CollapseAnimation(view, initialHeight);
        a.setDuration(150);
        a.setAnimationListener(new RunnableAnimationListener(onAnimationEnds));
        view.startAnimation(a);
    }

    public static boolean isRtlLayout(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * SRC_ATOP keeps the drawable's own alpha, so its shape stays while its color becomes the
     * given one. A null drawable is skipped.
     */
    public static void tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setColorFilter((color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The single gate used by every preference helper here: any key that is not blank is accepted.
     */
    public static boolean isValidKey(String key) {
        return isNotBlank(key);
    }

    /**
     * Integer.toHexString drops leading zeros, so an opaque color gives eight digits ("ff2196f3")
     * while a color with alpha 0, like 0x000000FF, gives just "ff".
     */
    public static String toHexColor(int color) {
        return ExistingPolicyHelper.concat("#", Integer.toHexString(color));
    }

    /**
     * The link is the site address resource followed by the language suffix resource. The extra
     * key must match the one the web activity reads.
     */
    public static void openWebPage(MainActivity activity) {
        String link = activity.getString(R.string.app_web_site) + activity.getString(R.string.app_web_language_end_name);

        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("com.meldaro.mrpillster.web_link_format", link);
        activity.startActivity(intent);
    }

    /**
     * An existing target is deleted first and missing parent folders are created, then the data is
     * copied in 4 KB chunks. A read or write failure returns false and leaves the partly written
     * file in place. Failing to open the output throws FileNotFoundException to the caller. The
     * input stream is closed in every case and the output stream whenever it was opened.
     */
    public static boolean copyStreamToFile(InputStream in, File destinationFile) throws FileNotFoundException {
        FileOutputStream out;

        try {
            if (destinationFile.exists()) {
                destinationFile.delete();
            } else {
                File parent = destinationFile.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
            }

            destinationFile.getParentFile().mkdirs();

            out = new FileOutputStream(destinationFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

        return true;
    }

    /**
     * Blank input and any parse failure both give null. The formatter uses the default locale and
     * is built per call because SimpleDateFormat is not thread-safe.
     */
    public static Date parseDate(String s, String format) {
        if (isBlank(s)) {
            return null;
        }

        try {
            return new SimpleDateFormat(format).parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Integer and String are checked before Serializable because both are Serializable too; this
     * order makes them use putInt and putString. A null key or value gives an empty bundle. Any
     * other type throws IllegalArgumentException.
     */
    public static Bundle toBundle(Object extra, String key) {
        Bundle args = new Bundle();

        if (key != null && extra != null) {
            if (extra instanceof Integer) {
                args.putInt(key, (Integer) extra);
            } else if (extra instanceof String) {
                args.putString(key, (String) extra);
            } else if (extra instanceof Serializable) {
                args.putSerializable(key, (Serializable) extra);
            } else {
                throw new IllegalArgumentException("Value of type " + extra.getClass().getName() + " is not supported for args yet. Change code and add it");
            }
        }

        return args;
    }

    /**
     * Both '.' and ',' are turned into the locale's decimal separator before a locale parse. In a
     * comma locale "1.5" becomes "1,5" and then 1.5; in a dot locale "1,5" becomes 1.5. Grouping
     * is lost as well: "1,000" in a dot locale becomes 1.0. NumberFormat parses a leading number,
     * so "2abc" gives 2. Input with no leading number, like "abc", fails both parses and returns
     * -1, the same as a lone "." or ",".
     */
    public static float parseLocalFloat(String text) {
        // Location specific number format handling
        if (!".".equals(text) && !",".equals(text) && !isBlank(text)) {
            char decimalSeparator = DecimalFormatSymbols.getInstance()
                    .getDecimalSeparator();
            String localized = text.replace('.', decimalSeparator)
                    .replace(',', decimalSeparator);
            NumberFormat format = NumberFormat.getInstance(Locale
                    .getDefault());

            try {
                return format.parse(localized).floatValue();
            } catch (ParseException e) {
                try {
                    float v = Float.parseFloat(text.replace(",", "."));
                    return v;
                } catch (Exception ex1) {
                    return -1;
                }
            }
        } else {
            return -1;
        }
    }

    /**
     * Counts calendar days and ignores the time of day. Clones are used so the callers' calendars
     * are not changed. The result is never negative, whatever the argument order.
     */
    public static int daysBetween(Calendar day1, Calendar day2) {
        Calendar day1Clone = (Calendar) day1.clone();
        Calendar day2Clone = (Calendar) day2.clone();
        Calendar dayOne, dayTwo;

        if (day1Clone.get(Calendar.YEAR) == day2Clone.get(Calendar.YEAR)) {
            return Math.abs(day1Clone.get(Calendar.DAY_OF_YEAR) - day2Clone
                    .get(Calendar.DAY_OF_YEAR));
        } else {
            // The calendar in the later year becomes dayOne, so the loop below always counts
            // backwards.
            if (day2Clone.get(Calendar.YEAR) > day1Clone.get(Calendar.YEAR)) {
                // swap them
                dayOne = day2Clone;
                dayTwo = day1Clone;
            } else {
                dayOne = day1Clone;
                dayTwo = day2Clone;
            }

            int dayOfYear = dayOne.get(Calendar.DAY_OF_YEAR);
            int extraDays = 0;

            // Each step moves dayOne back one year and adds that year's length, so leap years
            // count 366. Example: the later day is day 2 of its year and the earlier is day 365 of
            // a 365-day year; one step adds 365, and 365 - 365 + 2 = 2.
            while (dayOne.get(Calendar.YEAR) > dayTwo.get(Calendar.YEAR)) {
                dayOne.add(Calendar.YEAR, -1);
                extraDays += dayOne.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            return extraDays - dayTwo.get(Calendar.DAY_OF_YEAR) + dayOfYear;
        }
    }

    /**
     * Null, empty and non-numeric input all give 0, since Integer.parseInt throws
     * NumberFormatException for null as well.
     */
    public static int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The status is set to Deleted before saveEvent, so the call receives the changed event. The
     * event is removed from the list by identity, but position must be its adapter position for
     * notifyItemRemoved. The previous status, list, adapter and position are handed to the undo
     * listener, and the dismiss callback gets the event and view.
     */
    public static void deleteEventWithUndo(final View view, final IntakeEvent event, final int position, final SectionedAdapter adapter, final ArrayList<IntakeEvent> eventList) {
        final EventStatus oldStatus = event.status;
        final EventStatus newStatus = EventStatus.Deleted;

        Context context = view.getContext();
        event.status = newStatus;

        com.bumptech.glide.e_2.a_5.saveEvent(context, event, true, true);

        // remove event from list and refresh view
        eventList.remove(event);
        adapter.notifyItemRemoved(position);

        // Once the list is empty, the row just above the removed position is rebound too.
        if (eventList.isEmpty()) {
            adapter.notifyItemChanged(position - 1);
        }

        // show snackbar for undo procedure
        SnackbarUtils snackbar = SnackbarUtils.make(view, view.getResources().getText(R.string.app_event_deleted), 0);
        snackbar.setAction(R.string.app_event_deleted_undo_button, new EventStatusClickListener(event, oldStatus, view, eventList, adapter, position));

        EventClickListener eventChangeListener = new EventClickListener(event, view);
        snackbar.snackbar.addCallback(eventChangeListener);
        snackbar.show();
    }

    /**
     * API 33 and later require an export flag when registering a receiver from code; older
     * versions use the two-argument call, which takes none.
     */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * A blank path, a missing file and any exception during delete all end quietly with no result
     * reported.
     */
    public static void deleteFile(String path) {
        try {
            if (isNotBlank(path)) {
                File file = new File(path);
                if (file.exists()) file.delete();
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * apply writes in the background; the removal shows in memory at once.
     */
    public static void removePref(Context context, String key) {
        if (isValidKey(key)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
        }
    }

    /**
     * The theme text color is used for the text and the background tint, so a disabled field keeps
     * readable text. The field must have a background drawable.
     */
    public static void disableEditText(EditText editText) {
        int color = resolveThemeAttr(R.attr.materialTextColor, editText.getContext().getTheme());
        editText.setTextColor(color);

        editText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        editText.setEnabled(false);
    }

    /**
     * Same (value, key, context) order as getIntPref; blank keys are ignored.
     */
    public static void putIntPref(int value, String key, Context context) {
        if (isValidKey(key)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
        }
    }

    /**
     * Only the tint changes and the click listener is removed; the view itself stays enabled.
     */
    public static void disableImageView(ImageView imageView) {
        int color = resolveThemeAttr(R.attr.materialTextColor, imageView.getContext().getTheme());

        Drawable drawable = imageView.getDrawable();
        tintDrawable(drawable, color);

        imageView.setOnClickListener(null);
    }

    /**
     * Also the way to store a double for getDoublePref, as its raw long bits.
     */
    public static void putLongPref(Context context, String key, long value) {
        if (isValidKey(key)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
        }
    }

    /**
     * The spinner must have a background drawable to tint before it is disabled.
     */
    public static void disableSpinner(Spinner spinner) {
        int color = resolveThemeAttr(R.attr.materialTextColor, spinner.getContext().getTheme());

        spinner.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        spinner.setEnabled(false);
    }

    public static void putStringPref(Context context, String key, String value) {
        if (isValidKey(key)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
        }
    }

    /**
     * The theme text color is set before disabling, so the text keeps that color.
     */
    public static void disableTextView(TextView textView) {
        int color = resolveThemeAttr(R.attr.materialTextColor, textView.getContext().getTheme());

        textView.setTextColor(color);
        textView.setEnabled(false);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        if (isValidKey(key)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Counts active notifications in the group. When at most one remains, it cancels the
     * notification with id NOTIFICATION_GROUP_ID.
     */
    public static void cancelGroupIfSingle(NotificationManager nm) {
        // getActiveNotifications lists only this app's posted notifications.
        StatusBarNotification[] active = nm.getActiveNotifications();
        int medsCount = 0;

        for (StatusBarNotification sbn : active) {
            Notification n = sbn.getNotification();

            // The group name must match the one used when the notifications were posted, or
            // nothing is counted.
            if ("group_mr_pillster_notification".equals(n.getGroup())) {
                medsCount++;
            }
        }

        if (medsCount <= 1) {
            nm.cancel(Config.NOTIFICATION_GROUP_ID);
        }
    }


    /**
     * Stores the filter as a JSON string under the same key loadReportSettings reads for the same
     * isChart. The filter lists must hold Medicine, MeasureType and Profile entries, since each
     * element is cast before its id is taken.
     */
    public static void saveReportSettings(Context context, ScheduleFilter filter, Boolean isChart) {
        String key = context.getString(isChart ? R.string.app_schedule_report_filter_key : R.string.app_history_report_filter_key);

        String filterJson = null;
        try {
            String JSON_MEDICINES_IDS = "medicinesIds";
            String JSON_MEASURES_IDS = "measureIds";
            String JSON_PROFILES_IDS = "profileIds";
            String JSON_TYPE = "type";
            String JSON_FROM = "from"; // if custom
            String JSON_TO = "to";  // if custom
            String JSON_TITLE = "title"; // if custom
            String JSON_IS_CHART = "isChart";

            JSONObject filterObj = new JSONObject();
            JSONArray array;

            // medicines
            array = new JSONArray();
            for (Entity m : (ArrayList<Entity>) filter.medicines) {
                array.put(((Medicine) m).id);
            }

            filterObj.put(JSON_MEDICINES_IDS, array);

            // measures
            array = new JSONArray();
            for (Entity mt : (ArrayList<Entity>) filter.measureTypes) {
                array.put(((MeasureType) mt).id);
            }
            filterObj.put(JSON_MEASURES_IDS, array);

            // profiles
            array = new JSONArray();
            for (Entity p : (ArrayList<Entity>) filter.profiles) {
                array.put(((Profile) p).id);
            }
            filterObj.put(JSON_PROFILES_IDS, array);

            // type and timestamps
            String typeName;
            // Range type codes 1 to 7 map to names. Any other code throws NullPointerException,
            // which the JSONException handler below does not catch.
            DateRangeLabel label = filter.dateRange;
            switch (label.type) {
                case 1 -> typeName = "ALL";
                case 2 -> typeName = "TODAY";
                case 3 -> typeName = "YESTERDAY";
                case 4 -> typeName = "SEVEN_DAYS";
                case 5 -> typeName = "THIRTY_DAYS";
                case 6 -> typeName = "NINETY_DAYS";
                case 7 -> typeName = "CUSTOM";
                default -> throw new NullPointerException();
            }
            filterObj.put(JSON_TYPE, typeName);
            // Only the CUSTOM range (code 7) stores its bounds as epoch millis and its display
            // title.
            if (label.type == 7) {
                filterObj.put(JSON_FROM, label.startDate.getTime());
                filterObj.put(JSON_TO, label.endDate.getTime());
                filterObj.put(JSON_TITLE, label.describe(context));
            }
            filterObj.put(JSON_IS_CHART, filter.chart);

            filterJson = filterObj.toString();

        } catch (JSONException e) {
            // a null value is stored instead
        }

        // After a JSONException the value is null, and putString with null removes the key, so the
        // next load builds a fresh filter.
        putStringPref(context, key, filterJson);
    }

    /**
     * THREAD_POOL_EXECUTOR lets tasks run at the same time instead of one after another on the
     * default serial executor.
     */
    public static void executeParallel(AsyncTask task, Object... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void scheduleAlarm(Context context, Date date, PendingIntent pi) {
        Objects.toString(date);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 31 exact alarms need permission: with it, setAlarmClock fires exactly; without
        // it, set with RTC_WAKEUP may be delayed by the system. The same PendingIntent is used as
        // both the alarm and the alarm-clock show intent. date must not be null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(date.getTime(), pi), pi);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pi);
            }
        } else {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(date.getTime(), pi), pi);
        }
    }

    /**
     * Measures the view at the parent's exact width with unlimited height to get its natural
     * height, so the parent must already be laid out. The height then starts at 1 and the view is
     * made visible before a 150 ms animation to that height.
     */
    public static void expandView(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 1;
        view.requestLayout();
        view.setVisibility(View.VISIBLE);

        Animation a = new ExpandAnimation(view, targetHeight);
        a.setDuration(150);
        view.startAnimation(a);
    }

    /**
     * Returns 23:59:59.999 of the given day in the default time zone, so an inclusive end-of-day
     * comparison covers the whole day.
     */
    public static Calendar getEndOfDayCalendar(Date date) {
        Calendar dateTo = Calendar.getInstance();
        dateTo.setTime(date);
        setEndOfDay(dateTo);
        return dateTo;
    }

    /**
     * A 60 ms pulse, skipped on devices without a vibrator. Any exception, such as a missing
     * vibrate permission, is swallowed.
     */
    public static void vibrateShort(Context context) {
        try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v.hasVibrator()) {
                v.vibrate(60L);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static void setEndOfDay(Calendar endDayCal) {
        endDayCal.set(Calendar.HOUR_OF_DAY, 23);
        endDayCal.set(Calendar.MINUTE, 59);
        endDayCal.set(Calendar.SECOND, 59);
        endDayCal.set(Calendar.MILLISECOND, 999);
    }

    /**
     * SHORT style in the device locale.
     */
    public static String formatDateShort(Date date) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
    }

    /**
     * The input must have at least one character, or substring throws. Case is changed with the
     * default locale: "hELLO" becomes "Hello".
     */
    public static String capitalize(String input) {
        return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
    }

    /**
     * No plural form is chosen; the unit name is used as is. Examples: 2.0 with "tablet" gives "2
     * tablet", 1.5 gives "1.5 tablet", a null unit gives "2 -", and a unit with no name gives "2 "
     * with a trailing space.
     */
    public static String formatQuantityWithUnit(float quantity, MedicineUnit unit) {
        String singular = "";
        if (unit != null && unit.name != null && !unit.name.isEmpty()) {
            singular = unit.name;
        }

        String plural = unit == null ? "-" : singular;

        String value = formatWholeOrDecimal(quantity);

        return String.format(Locale.getDefault(), "%s %s", value, plural);
    }

    /**
     * The status bar gets colorPrimary and the action bar colorSurface. The activity must have a
     * support action bar, since its result is used directly.
     */
    public static void applyThemeColors(androidx.appcompat.app.AppCompatActivity activity) {
        Resources.Theme theme = activity.getTheme();
        int primary = CommonUtils.resolveThemeAttr(com.google.android.material.R.attr.colorPrimary, theme);
        int background = CommonUtils.resolveThemeAttr(com.google.android.material.R.attr.colorSurface, theme);

        activity.getWindow().setStatusBarColor(primary);
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(background));
    }

    /**
     * Whole values lose the decimal part: 3.0 gives "3", 2.5 gives "2.5". The long cast also keeps
     * large whole values such as 1e10 as "10000000000".
     */
    public static String formatWholeOrDecimal(float value) {
        long whole = (long) value;
        return (value == whole) ? String.format("%d", whole) : (value + "");
    }

    /**
     * A selectedTypeId of 0 leaves enableDrag at the fragment's default; isEdit is always copied
     * to isDrag.
     */
    public static void showAddMeasureDialog(MainActivity activity, boolean isEdit, int selectedTypeId) {
        MeasuresFragment measuresFragment = new MeasuresFragment();

        if (selectedTypeId != 0) {
            measuresFragment.enableDrag = selectedTypeId;
        }

        measuresFragment.isDrag = isEdit;
        measuresFragment.show(activity.getSupportFragmentManager(), "com.meldaro.mrpillster.add_measure_dialog");
    }

    /**
     * Like formatWholeOrDecimal but with an int cast, so values beyond the int range are not equal
     * to their cast: 1e10 gives "1.0E10" here and not the digits.
     */
    public static String formatWholeOrDecimalInt(float value) {
        int whole = (int) value;
        return (value == whole) ? String.format("%d", whole) : (value + "");
    }

    public static void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Number, a space, then the localized days word, with no plural handling: 5 gives "5 "
     * followed by that word.
     */
    public static String formatCountLabel(int payedUnits, Context context) {
        return String.format("%d %s", payedUnits, context.getString(R.string.app_time_days));
    }

    /**
     * The calendar uses the default time zone and locale, so its fields show local time for the
     * given instant.
     */
    public static Calendar getCalendarFromMillis(long timeMillis) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(timeMillis);
        return today;
    }
}
