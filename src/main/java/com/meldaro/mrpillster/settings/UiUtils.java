/*
 * Static view helpers: tinting, hiding views, reading theme attributes and colouring the status
 * bar and action bar. applyThemeActionBar reads two colour attributes from the activity's theme
 * and hands them to setActionBarColors.
 */
package com.meldaro.mrpillster.settings;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;

/**
 * View helpers of the catalogue pages.
 */
public final class UiUtils {
    private UiUtils() {
    }

    public static void tintDrawable(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }

    /**
     * GONE takes the views out of layout as well as hiding them; a null entry in views throws.
     */
    public static void goneViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public static int resolveThemeAttribute(Resources.Theme theme, int attr) {
        // Passes the arguments to CommonUtils in swapped order, attribute first.
        return CommonUtils.resolveThemeAttr(attr, theme);
    }

    /** Colours the status bar and the action bar. */
    public static void setActionBarColors(AppCompatActivity activity, int statusBarColor, int actionBarColor) {
        activity.getWindow().setStatusBarColor(statusBarColor);
        // An activity without a support action bar gets only the status bar colour.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));
        }
    }

    /** Gives the action bar the measure colours of the theme. */
    public static void applyThemeActionBar(AppCompatActivity activity) {
        Resources.Theme theme = activity.getTheme();
        // The dark variant goes to the status bar and the plain colour to the action bar.
        setActionBarColors(activity, resolveThemeAttribute(theme, R.attr.recordRm_colorPrimaryDark),
                resolveThemeAttribute(theme, R.attr.recordRm_colorPrimary));
    }
}
