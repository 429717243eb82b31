/*
 * Wraps one day cell of the calendar grid and holds its root layout, a strip view and the date
 * text. A static helper turns a day into an integer key for looking up containers.
 */
package com.meldaro.mrpillster.components.calendar.model;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldaro.mrpillster.components.calendar.views.CalendarTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DayContainer {
    public View strip;
    public RelativeLayout rootView;
    public CalendarTextView tvDate;
    @SuppressLint("ConstantLocale")
    private final static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * Expects the strip as the first child and a `CalendarTextView` as the second; any other order
     * breaks the cast.
     */
    public DayContainer(RelativeLayout rootLayout) {
        this.rootView = rootLayout;
        this.strip = rootLayout.getChildAt(0);
        this.tvDate = (CalendarTextView) rootLayout.getChildAt(1);
    }

    /**
     * Formats the day as year, month and day digits and parses the result. Keys therefore grow in
     * calendar order and are unique per day.
     */
    public static int GetContainerKey(Calendar day) {
        return Integer.valueOf(simpleDateFormat.format(day.getTime()));
    }
}
