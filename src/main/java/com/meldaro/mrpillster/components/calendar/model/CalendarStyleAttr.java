/*
 * Gathers the colors, text sizes, header drawable and time flag that a month calendar view is
 * drawn with. Construction has two steps. First it fills every field with defaults from app
 * resources and the current theme. Then it overrides each value with the matching `MonthView`
 * styleable attribute, when the layout XML supplies one. The order matters: the defaults are
 * passed as fallbacks to the typed-array reads, so any attribute left unset keeps its default.
 */
package com.meldaro.mrpillster.components.calendar.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.meldaro.mrpillster.R_2;
import com.meldaro.mrpillster.utils.Utils;

public class CalendarStyleAttr {
    private Drawable headerBg;
    private float textSizeTitle;
    private float textSizeWeek;
    private float textSizeDate;
    private int weekColor;
    private int titleColor;
    private int selectedDateCircleColor;
    private int selectedDateColor;
    private int defaultDateColor;
    private int rangeDateColor;
    private int rangeStripColor;
    private int disableDateColor;
    /**
     * Stays false unless the layout's boolean attribute turns it on; `setDefAttributes` does not
     * touch it.
     */
    private boolean shouldEnabledTime = false;

    /**
     * Builds an instance with resource and theme defaults only, without reading any XML
     * attributes.
     */
    private CalendarStyleAttr(Context context) {
        setDefAttributes(context);
    }

    public CalendarStyleAttr(Context context, AttributeSet attrs) {
        setDefAttributes(context);
        setAttributes(context, attrs);
    }

    private void setAttributes(Context mContext, AttributeSet attrs) {
        // With no attribute set, every field keeps the default just loaded.
        if (attrs == null) return;
        TypedArray h = mContext.obtainStyledAttributes(attrs, R_2.styleable.MonthView, 0, 0);
        try {
            titleColor = h.getColor(12, titleColor);
            // The header drawable has no default, so it is null when the attribute is absent.
            headerBg = h.getDrawable(4);
            weekColor = h.getColor(13, weekColor);
            rangeStripColor = h.getColor(5, rangeStripColor);
            selectedDateCircleColor = h.getColor(7, selectedDateCircleColor);
            // Falls back to false rather than to the field's current value.
            shouldEnabledTime = h.getBoolean(3, false);
            textSizeTitle = h.getDimension(10, textSizeTitle);
            textSizeWeek = h.getDimension(11, textSizeWeek);
            textSizeDate = h.getDimension(9, textSizeDate);
            selectedDateColor = h.getColor(8, selectedDateColor);
            defaultDateColor = h.getColor(1, defaultDateColor);
            rangeDateColor = h.getColor(6, rangeDateColor);
            disableDateColor = h.getColor(2, disableDateColor);
        } finally {
            // The typed array is recycled in `finally` so it is released even if one of the reads
            // throws.
            h.recycle();
        }
    }

    @SuppressLint("ResourceType")
    private void setDefAttributes(Context mContext) {
        // Text sizes are read as dimensions, already scaled to pixels for this device.
        textSizeTitle = mContext.getResources().getDimension(2131166336);
        textSizeWeek = mContext.getResources().getDimension(2131166337);
        textSizeDate = mContext.getResources().getDimension(2131166335);
        titleColor = ContextCompat.getColor(mContext, 2131100610);
        weekColor = ContextCompat.getColor(mContext, 2131100667);
        rangeStripColor = ContextCompat.getColor(mContext, 2131100590);
        selectedDateCircleColor = ContextCompat.getColor(mContext, 2131100598);
        selectedDateColor = ContextCompat.getColor(mContext, 2131100599);
        // Unlike the other colors, this one is resolved from a theme attribute, so it follows the
        // active theme.
        defaultDateColor = Utils.getColorFromCurrentTheme(mContext.getTheme(), 2130969016);
        rangeDateColor = ContextCompat.getColor(mContext, 2131100591);
        disableDateColor = ContextCompat.getColor(mContext, 2131099808);
    }


    public int getDefaultDateColor() {
        return defaultDateColor;
    }

    public Drawable getHeaderBg() {
        return headerBg;
    }

    public int getRangeDateColor() {
        return rangeDateColor;
    }

    public int getRangeStripColor() {
        return rangeStripColor;
    }


    public int getSelectedDateCircleColor() {
        return selectedDateCircleColor;
    }

    public int getSelectedDateColor() {
        return selectedDateColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getWeekColor() {
        return weekColor;
    }

    /**
     * Returns true only when the XML set the boolean attribute.
     */
    public boolean isShouldEnabledTime() {
        return shouldEnabledTime;
    }
}
