/*
 * Static helpers for the Android app's screens and background work, with no state of their own.
 * They cover view visibility and height animations, resolving theme attributes to colors and
 * tinting drawables, lenient number parsing and formatting, vibration, dialog dismissal,
 * notifications, PendingIntent flags, alarm scheduling and theme selection. Most theme color
 * getters route through getColorFromCurrentTheme, so any resolution rule there applies to all of
 * them. Notification posting first calls checkNotificationChannelCreated so the reminder channel
 * exists on Android O and later, and it shares the static counter NotifyReceiver.counterId with
 * the receiver for notification ids.
 */
package com.meldaro.mrpillster.utils;

import EventComparators.AnimationEndListener;
import EventComparators.CollapseAnimation;
import EventComparators.ExpandAnimation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.bottomsheets.measures.add.AddMeasureBottomSheetDialog;
import com.meldaro.mrpillster.components.themes.support.components.Theme;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.notification.schedulers.events.NotifyReceiver;
import com.meldaro.mrpillster.splash.SplashScreenActivity;
import com.meldaro.mrpillster.utils.remoteconfig.RemoteConfig;
import com.meldaro.mrpillster.widgets.todaylist.TodayListAppWidgetProvider;

import java.io.Closeable;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Shrinks the view from its current measured height using CollapseAnimation over 150 ms;
     * onAnimationEnd may be null and is handed to AnimationEndListener, which is attached before
     * the animation starts.
     */
    public static void collapse(final View v, final @Nullable Runnable onAnimationEnd) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new CollapseAnimation(v, initialHeight);
        a.setDuration(150);
        a.setAnimationListener(new AnimationEndListener(onAnimationEnd));
        v.startAnimation(a);
    }

    public static void expand(final View v) {
        expand(v, false);
    }

    /**
     * Measures the view first so the target height is known, then drops it to 1 px and makes it
     * visible so it grows from almost nothing instead of appearing at full size before the
     * animation runs.
     */
    private static void expand(final View v, boolean matchParent) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT,
                matchParent ? LinearLayout.LayoutParams.MATCH_PARENT
                        : LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.requestLayout();
        Utils.showView(v);
        Animation a = new ExpandAnimation(targetHeight, v, matchParent);
        a.setDuration(150);
        v.startAnimation(a);
    }

    /**
     * A currentPage of 0 is not passed on, so the dialog keeps whatever page it starts on by
     * default.
     */
    public static void showMeasureListDialog(MainActivity activity, boolean singleMeasure, int currentPage) {
        AddMeasureBottomSheetDialog dialog = new AddMeasureBottomSheetDialog();
        if (currentPage != 0) {
            dialog.setCurrentPage(currentPage);
        }
        dialog.isSingleMeasure(singleMeasure);
        dialog.show(activity.getSupportFragmentManager(),
                "com.meldaro.mrpillster.add_measure_dialog");
    }

    /**
     * GONE views take no layout space, unlike hideViews, which uses INVISIBLE and keeps the space.
     */
    public static void goneViews(@NonNull View... views) {
        for (View v : views) {
            goneView(v);
        }
    }

    public static void goneView(@NonNull View v) {
        v.setVisibility(View.GONE);
    }

    public static void showViews(@NonNull View... views) {
        for (View v : views) {
            showView(v);
        }
    }

    public static void showView(@NonNull View v) {
        v.setVisibility(View.VISIBLE);
    }

    public static void hideViews(@NonNull View... views) {
        for (View v : views) {
            hideView(v);
        }
    }

    public static void hideView(@NonNull View v) {
        v.setVisibility(View.INVISIBLE);
    }

    /**
     * Greys the text with the theme's unselected-item color and disables it; the two steps are
     * independent, so the grey stays even if the view is later re-enabled.
     */
    public static void disableTextView(@NonNull TextView v) {
        v.setTextColor(Utils.getUnselectItemColor(v.getContext().getTheme()));
        v.setEnabled(false);
    }

    /**
     * Tints both the text and the background drawable, then disables input; getBackground must be
     * non-null here or this throws.
     */
    public static void disableEditText(@NonNull EditText editText) {
        int color = Utils.getUnselectItemColor(editText.getContext().getTheme());
        editText.setTextColor(color);
        editText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        editText.setEnabled(false);
    }

    /**
     * Unlike the other disable helpers this does not call setEnabled; it only greys the drawable,
     * if there is one, and drops the click listener.
     */
    public static void disableImageView(@NonNull ImageView imageView) {
        int color = Utils.getUnselectItemColor(imageView.getContext().getTheme());
        Drawable drawable = imageView.getDrawable();
        color(drawable, color);
        imageView.setOnClickListener(null);
    }

    /**
     * Tints only the spinner background and disables it; the selected item's text color is left
     * untouched.
     */
    public static void disableSpinner(@NonNull Spinner spinner) {
        int color = Utils.getUnselectItemColor(spinner.getContext().getTheme());
        spinner.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        spinner.setEnabled(false);
    }

    @SuppressLint("ResourceType")
    public static int getGrayTextColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorTextGray);
    }

    @SuppressLint("ResourceType")
    public static int getLightTextColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorTextLight);
    }

    @SuppressLint("ResourceType")
    public static int getRegularTextColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorTextRegular);
    }

    @SuppressLint("ResourceType")
    public static int getUnselectItemColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorTextUnselectItem);
    }

    @SuppressLint("ResourceType")
    public static int getDarkTextColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorTextDark);
    }

    @SuppressLint("ResourceType")
    public static int getProgressBarColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorProgressBar);
    }

    @SuppressLint("ResourceType")
    public static int getProgressBarSecondaryColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorProgressBarSecondary);
    }

    @SuppressLint("ResourceType")
    public static int getProgressBarWholeColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorProgressBarWhole);
    }

    @SuppressLint("ResourceType")
    public static int getProgressBarColorBnW(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorProgressBarBnW);
    }

    @SuppressLint("ResourceType")
    public static int getProgressBarSecondaryColorBnW(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorProgressBarSecondaryBnW);
    }

    @SuppressLint("ResourceType")
    public static int getProgressBarWholeColorBnW(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorProgressBarWholeBnW);
    }

    @SuppressLint("ResourceType")
    public static int getAccentColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorAccent);
    }

    @SuppressLint("ResourceType")
    public static int getPrimaryColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorPrimary);
    }

    @SuppressLint("ResourceType")
    public static int getPrimaryDarkColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorPrimaryDark);
    }

    @SuppressLint("ResourceType")
    public static int getMeasurePrimaryColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorPrimaryMeasure);
    }

    @SuppressLint("ResourceType")
    public static int getMeasurePrimaryDarkColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorPrimaryDarkMeasure);
    }

    @SuppressLint("ResourceType")
    public static int getBackgroundColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorBackground);
    }

    @SuppressLint("ResourceType")
    public static int getBlueHeaderColor(@NonNull Resources.Theme theme) {
        return getColorFromCurrentTheme(theme, R.attr.colorBlueHeader);
    }

    /**
     * resolveAttribute with resolveRefs true follows references, so data holds the final packed
     * color rather than a resource reference.
     */
    public static int getColorFromCurrentTheme(@NonNull Resources.Theme theme,
                                               @IdRes int res) {
        TypedValue typedValue = new TypedValue();

        theme.resolveAttribute(res, typedValue, true);
        return typedValue.data;
    }

    /**
     * shape is one of GradientDrawable's shape constants, such as RECTANGLE or OVAL, and color is
     * a theme attribute resolved against the context's theme, not a color resource.
     */
    @SuppressLint("ResourceType")
    @NonNull
    public static GradientDrawable createBackgroundLayer(@NonNull Context context,
                                                         int shape, @AttrRes int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);

        drawable.setColor(getColorFromCurrentTheme(context.getTheme(), color));
        return drawable;
    }

    /**
     * SRC_ATOP keeps the drawable's alpha and replaces its visible pixels with the color; a null
     * drawable is ignored.
     */
    public static void color(@Nullable Drawable drawable, @ColorInt int color) {
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Shape, gradient and color drawables get the resolved resource color through their own
     * setters; a VectorDrawable is handled by the separate check below with a color filter
     * instead.
     */
    @SuppressLint("ResourceAsColor")
    public static void colorDrawable(Context context, Drawable drawable, @ColorRes int color) {
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(ContextCompat.getColor(context, color));
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(ContextCompat.getColor(context, color));
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(ContextCompat.getColor(context, color));
        }
        if (drawable instanceof VectorDrawable) {
            ((VectorDrawable) drawable).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        }
    }

    /**
     * Accepts any string Color.parseColor understands, such as "#RRGGBB" or "#AARRGGBB"; an
     * unparseable string throws IllegalArgumentException from parseColor.
     */
    public static void color(@NonNull Drawable drawable, @NonNull String color) {
        color(drawable, Color.parseColor(color));
    }

    public static void setupMedicationColorPalette(@NonNull AppCompatActivity activity) {
        Resources.Theme theme = activity.getTheme();
        setupColorPalette(activity, Utils.getPrimaryDarkColor(theme),
                Utils.getPrimaryColor(theme));
    }

    public static void setupMeasureColorPalette(@NonNull AppCompatActivity activity) {
        Resources.Theme theme = activity.getTheme();
        setupColorPalette(activity, Utils.getMeasurePrimaryDarkColor(theme),
                Utils.getMeasurePrimaryColor(theme));
    }

    /**
     * Requires an activity with a support action bar; getSupportActionBar returning null makes
     * this throw a NullPointerException.
     */
    private static void setupColorPalette(@NonNull AppCompatActivity activity,
                                          int primaryDarkColor, int primaryColor) {
        setStatusBarColor(activity, primaryDarkColor);
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(primaryColor));
    }

    public static void setStatusBarColor(@NonNull Activity activity, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
    }

    /**
     * Whole values print without a decimal part and others use Float's string form, e.g. 2.0f
     * gives "2" and 2.5f gives "2.5"; 3e9f overflows the int cast, fails the equality and prints
     * "3.0E9".
     */
    @SuppressLint("DefaultLocale")
    public static String formatFloat(float value) {
        if (value == (int) value) {
            return String.format("%d", (int) value);
        } else {
            return "" + value;
        }
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Produces a bitmap of the same size with everything outside the inscribed circle transparent,
     * since ARGB_8888 starts fully transparent and drawing is clipped to the circle.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        final Bitmap output = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
        );

        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // To draw circle
        Path circle = new Path();
        // For a 100x80 bitmap the center is (49.5, 39.5) and the radius is 40, so an 80 px circle
        // is kept and 10 px on each side is cleared.
        float x = (width - 1) / 2f;
        float y = (height - 1) / 2f;
        circle.addCircle(x, y, Math.min(width, height) / 2f, Path.Direction.CCW);
        canvas.clipPath(circle);

        canvas.drawBitmap(
                bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, width, height),
                paint
        );
        return output;
    }

    /**
     * Any text Integer.parseInt rejects gives 0, e.g. "12" gives 12 while "", "abc" and "3.5" give
     * 0.
     */
    public static int parseIntOrZero(@NonNull String value) {
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            result = 0;
        }

        return result;
    }

    /**
     * Returns -1 for empty text or a lone separator; otherwise both '.' and ',' are turned into
     * the locale's decimal separator so either can be typed.
     */
    public static float parseFloat(@NonNull String value) {
        float result = -1;
        if (!".".equals(value) && !",".equals(value) && !TextUtils.isEmpty(value)) {
            char separator =
                    DecimalFormatSymbols.getInstance().getDecimalSeparator();
            // In a locale using ',' the text "1.5" becomes "1,5" and parses to 1.5; in a '.'
            // locale "1,5" becomes "1.5". Because every comma is rewritten, "1,000.5" becomes
            // "1.000.5" and parses only up to its second separator, giving 1.0.
            String str = value.replace('.', separator).replace(',', separator);
            try {
                result = NumberFormat.getInstance(Locale.getDefault()).parse(str).floatValue();
            } catch (ParseException e) {
                AppLogger.e(e);
                // Fallback when the locale parser finds no number at the start; if this also
                // fails, result stays -1.
                try {
                    result = Float.parseFloat(value.replace(",", "."));
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }

    /**
     * Integer and String are checked before Serializable because both are Serializable and would
     * otherwise be stored with putSerializable. A null key or value yields an empty Bundle, and
     * any other type throws IllegalArgumentException.
     */
    public static Bundle createArgs(String key, Object value) {
        Bundle bundle = new Bundle();
        if (key != null && value != null) {
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("Value of type " + value.getClass().getName() + " is not supported for args yet. " +
                        "Change code and add it");
            }
        }

        return bundle;
    }

    /**
     * Integer.toHexString does not pad, so 0xFF112233 gives "#ff112233" but 0x00112233 gives
     * "#112233".
     */
    @NonNull
    public static String convertColorToString(int color) {
        return "#" + Integer.toHexString(color);
    }

    /**
     * Strips the extension after the last dot, e.g. "pill.png" looks up drawable "pill"; a name
     * with no dot makes substring throw, and getIdentifier returns 0 when no such drawable exists.
     */
    public static int getDrawableResByName(Context context, String imageName) {
        return context.getResources().getIdentifier
                (imageName.substring(0, imageName.lastIndexOf(".")), "drawable",
                        context.getPackageName());
    }

    /**
     * Same rule as parseIntOrZero, applied to the field's current text.
     */
    public static int getIntValueFromEditText(EditText editText) {
        int value;
        try {
            value = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            value = 0;
        }
        return value;
    }

    /**
     * Pattern {0, 500, 1000} with repeat index 0 means no delay, 500 ms on, 1000 ms off, looping
     * from the start until stopVibrate cancels it. Any failure, including a missing service, is
     * logged instead of thrown.
     */
    public static void indefiniteVibrate(Context context) {
        try {
            Vibrator v = (Vibrator) context.getSystemService(
                    Context.VIBRATOR_SERVICE);
            if (v.hasVibrator()) {
                v.vibrate(new long[]{0, 500, 1000}, 0);
            }
        } catch (Exception e) {
            AppLogger.e(e, "Error in indefinite vibrate");
        }
    }

    public static void stopVibrate(Context context) {
        try {
            Vibrator v = (Vibrator) context.getSystemService(
                    Context.VIBRATOR_SERVICE);
            if (v.hasVibrator()) {
                v.cancel();
            }
        } catch (Exception e) {
            AppLogger.e(e, "Error cancelling vibrate");
        }
    }

    public static void fastVibrate(Context context) {
        try {
            Vibrator v = (Vibrator) context.getSystemService(
                    Context.VIBRATOR_SERVICE);
            if (v.hasVibrator()) {
                v.vibrate(60);
            }
        } catch (Exception e) {
            AppLogger.e(e, "Error in fast vibrate");
        }
    }

    /**
     * A null dialog is ignored and any exception from dismiss is logged, so callers can call this
     * from teardown paths without guarding.
     */
    public static void dismiss(DialogInterface dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppLogger.e(e);
            }
        }
    }

    /**
     * dismissAllowingStateLoss lets this run after the host has saved its state, where plain
     * dismiss would throw.
     */
    public static void dismiss(DialogFragment dialog) {
        if (dialog != null) {
            try {
                dialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                AppLogger.e(e);
            }
        }
    }

    /**
     * Creates the reminder channel only when the system has none under that id, so repeated calls
     * are cheap; showEventProlongedNotification posts to the same id and relies on this running
     * first.
     */
    public static void checkNotificationChannelCreated(@NonNull Context context) {
        if (Utils.isAndroidO()) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = notificationManager.getNotificationChannel("pillster_reminder_channel");
            if (channel == null) {
                channel = new NotificationChannel("pillster_reminder_channel",
                        context.getString(R.string.reminders),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public static boolean isAndroid34() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    private static boolean isAndroidO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAndroidN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }


    /**
     * Counts active notifications in the app's group; when at most one is left, the notification
     * with the fixed id 3939 is cancelled.
     */
    public static void dismissNotificationGroupIfNeeded(NotificationManager notificationManager) {
        if (Utils.isAndroidN()) {
            int count = 0;
            for (StatusBarNotification statusBarNotification : notificationManager.getActiveNotifications()) {
                if ("group_mr_pillster_notification".equals(statusBarNotification.getNotification().getGroup())) {
                    count++;
                }
            }

            if (count <= 1) {
                notificationManager.cancel(3939);
            }
        }
    }

    /**
     * Adds the mutability flag required from Android S on, and on Android 14 also allows implicit
     * intents for mutable ones. For FLAG_CANCEL_CURRENT with isMutable true, API 34 gives
     * CANCEL_CURRENT|MUTABLE|ALLOW_UNSAFE_IMPLICIT_INTENT, API 31 gives CANCEL_CURRENT|MUTABLE and
     * older releases give only CANCEL_CURRENT.
     */
    public static int getPendingFlags(int flags, boolean isMutable) {
        int forHighVerions = (Utils.isAndroid34() && isMutable) ?
                PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT : 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (isMutable) {
                return flags | PendingIntent.FLAG_MUTABLE | forHighVerions;
            } else {
                return flags | PendingIntent.FLAG_IMMUTABLE | forHighVerions;
            }
        }

        return flags | forHighVerions;
    }

    public static boolean hasPermission(Activity context, String permission) {
        return ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The schedule must be a Recipe when isRecipe() is true and a MeasureSchedule otherwise, or
     * the casts below throw ClassCastException.
     */
    public static void showEventProlongedNotification(Context context, EventSchedule schedule) {
        checkNotificationChannelCreated(context);

        String title = schedule.isRecipe() ? ((Recipe) schedule).medicine.name :
                ((MeasureSchedule) schedule).measureType.name;

        String content = context.getString(R.string.notify_event_prolonged_content) + " " +
                DateUtils.formatDate(schedule.completeDate);
        String subText = schedule.profile.getTitle(context);

        // The extras ask the splash screen to open the prescriptions of this schedule's profile;
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance on top of the task rather than
        // stacking a new one.
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra("com.meldaro.mrpillster.profile_id", schedule.profile.id);
        intent.putExtra("com.meldaro.mrpillster.show_prescriptions", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The shared counter gives each notification a fresh id, and the same value serves as the
        // PendingIntent request code, so FLAG_CANCEL_CURRENT only replaces an intent with the same
        // code and earlier notifications keep their own.
        int notificationId = ++NotifyReceiver.counterId;

        NotificationCompat.Builder notification =
                new NotificationCompat.Builder(context, "pillster_reminder_channel")
                        .setSmallIcon(R.drawable.ic_mr_pillster)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setSubText(subText)
                        .setShowWhen(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, getPendingFlags(PendingIntent.FLAG_CANCEL_CURRENT, true)))
                        .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification.build());
    }

    public static void setActionBarTitle(@NonNull AppCompatActivity activity, @NonNull String title) {
        activity.getSupportActionBar().setTitle(title);
    }

    /**
     * The thread pool executor lets tasks run in parallel instead of queuing on AsyncTask's
     * default serial executor.
     */
    public static <T> void executeTask(AsyncTask task, T... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Keeps source order and calls the predicate once per element; a null collection yields a new
     * empty list rather than null.
     */
    @NonNull
    public static <T> List<T> filter(@Nullable Collection<T> target, IPredicate<T> predicate) {
        List<T> result = new ArrayList<>();
        if (target == null) {
            return result;
        }

        for (T element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }

        return result;
    }

    /**
     * Applies the function once per element in iteration order; null results are added as they
     * are, and a null source yields an empty list.
     */
    public static <T, G> List<G> map(@Nullable Collection<T> source,
                                     IFunction<T, G> ifFunction) {
        List<G> result = new ArrayList<>();
        if (source == null) {
            return result;
        }

        for (T element : source) {
            result.add(ifFunction.apply(element));
        }

        return result;
    }

    /**
     * A null closeable is ignored and an IOException from close is logged rather than rethrown.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                AppLogger.e(e);
            }
        }
    }

    /**
     * Maps the stored theme preference to a style; SYSTEM follows the current night-mode bits of
     * the configuration, and any unknown stored code falls back to the light theme.
     */
    public static int getTheme(Context context) {
        int theme = Prefs.getSelectedAppTheme(context);
        if (theme == Theme.DARK.themeCode) {
            return R.style.AppThemeDark;
        } else if (theme == Theme.LIGHT.themeCode) {
            return R.style.AppThemeLight;
        } else if (theme == Theme.SYSTEM.themeCode) {
            boolean isDarkMode = (context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            if (isDarkMode) {
                return R.style.AppThemeDark;
            } else {
                return R.style.AppThemeLight;
            }
        } else {
            return R.style.AppThemeLight;
        }
    }

    /**
     * Compares item ids, not labels; for an ArrayAdapter that keeps the default getItemId the id
     * equals the position. Returns -1 when there is no adapter or no match, and a non-ArrayAdapter
     * makes the cast throw.
     */
    public static int getPositionInSpinner(Spinner spinner, int lookupId) {
        ArrayAdapter arrayAdapter = ((ArrayAdapter) spinner.getAdapter());
        if (arrayAdapter == null) {
            return -1;
        }

        for (int i = 0; i < arrayAdapter.getCount(); i++) {
            long id = arrayAdapter.getItemId(i);
            if (id == lookupId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * From Android 13 a receiver registered at runtime must declare whether other apps may send to
     * it, so the flag is passed there; older releases use the two-argument form.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver,
                                        IntentFilter intentFilter, boolean isExported) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter,
                    isExported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public static boolean isInitialized(@Nullable View view) {
        return view != null;
    }

    /**
     * Sends an explicit APPWIDGET_UPDATE broadcast straight to the today-list widget provider.
     */
    public static void notifyWidgets(Context context) {
        Intent intent = new Intent(context, TodayListAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        context.sendBroadcast(intent);
    }

    /**
     * From Android S exact alarms need the system's permission; when it is missing this falls back
     * to set, which the system may deliver late. The same PendingIntent is also the alarm clock's
     * show intent.
     */
    public static void scheduleExactAlarm(Context context, Date time, PendingIntent intent) {
        AppLogger.e("!!! Scheduling exact for: " + time);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time.getTime(), intent), intent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTime(), intent);
            }
        } else {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time.getTime(), intent), intent);
        }
    }

    /**
     * Despite the name, on Android S and later with exact-alarm permission this uses setExact;
     * otherwise it uses set, which lets the system batch and delay delivery.
     */
    public static void scheduleInexactAlarm(Context context, Date time, PendingIntent intent) {
        AppLogger.e("!!! Scheduling inexact for: " + time);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time.getTime(), intent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTime(), intent);
            }
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTime(), intent);
        }
    }

    /**
     * Outside the FlavorUtils.isJapan() build the full-version path is appended to the base
     * details address before it opens in the app's web activity.
     */
    public static void openDetails(MainActivity activity) {
        String detailsUrl;
        if (FlavorUtils.isJapan()) {
            detailsUrl = activity.getString(R.string.app_details_uri);
        } else {
            detailsUrl = activity.getString(R.string.app_details_uri) + activity.getString(R.string.full_version_url);
        }

        activity.startWebActivity(detailsUrl);
    }

    /**
     * Returns true once at least the remote-configured number of days has passed since the stored
     * day, and false when either value is -1. With 3 days configured and a stored time 4 days ago,
     * 4 × 86,400,000 ms ≥ 3 × 86,400,000 ms gives true.
     */
    public static boolean checkProVersionDaysCounter(Context context) {
        long proVersionShowCountDays = RemoteConfig.getShowingBuyPremiumLaunchCount();
        if (proVersionShowCountDays == -1) {
            return false;
        }

        Calendar current = Calendar.getInstance();
        long date = Prefs.getProVersionShowDayInMilliseconds(context);

        if (date == -1) {
            return false;
        }

        long oneDiff = 24L * 60 * 60 * 1000;
        return (current.getTimeInMillis() - date) >= (proVersionShowCountDays * oneDiff);
    }
}
