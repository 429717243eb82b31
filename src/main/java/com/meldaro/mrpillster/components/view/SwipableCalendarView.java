/*
 * Compound view that wraps a MaterialCalendarView together with a header showing today's day
 * number and month name. A "today" control jumps the calendar to the current date. Every
 * constructor inflates the layout and caches the child views, so the calendar and text fields
 * exist as soon as construction ends. A single date listener is shared by the calendar's own
 * selection events and the today control.
 */
package com.meldaro.mrpillster.components.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.meldaro.mrpillster.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SwipableCalendarView extends FrameLayout {

    private MaterialCalendarView calendarView;
    private TextView dateText;
    private TextView monthText;
    /**
     * Held here so the today click can notify it. The calendar also keeps its own reference
     * through setOnDateChangedListener.
     */
    public OnDateSelectedListener dateSelectedListener;

    public SwipableCalendarView(Context context) {
        super(context);
        setUp(context);
    }

    public SwipableCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public SwipableCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context);
    }

    @TargetApi(21)
    public SwipableCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp(context);
    }

    @SuppressLint("SimpleDateFormat")
    private void updateDate() {
        // Uses the current system time. The month name comes from the default locale, because the
        // format "MMMM" gives the full month name.
        Calendar calendar = Calendar.getInstance();
        dateText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        monthText.setText(new SimpleDateFormat("MMMM").format(calendar.getTime()));
    }

    private void setUp(Context context) {
        // Inflates into this FrameLayout, so root is this view and the findViewById lookups search
        // its new children.
        View root = inflate(context, R.layout.view_swipable_calendar, this);
        calendarView = (MaterialCalendarView) root.findViewById(R.id.calendar_view);
        dateText = (TextView) root.findViewById(R.id.calendar_view_date);
        monthText = (TextView) root.findViewById(R.id.calendar_view_month);
        // Fills the header right away so it is never blank after construction.
        updateDate();

        root.findViewById(R.id.calendar_view_today_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar today = Calendar.getInstance();
                // Moves the visible page to today, then marks today as selected.
                calendarView.setCurrentDate(today);
                calendarView.setSelectedDate(today);
                if (dateSelectedListener != null) {
                    // Calls the listener directly with selected set to true, so a tap on "today"
                    // reaches the same code path as tapping a date.
                    dateSelectedListener.onDateSelected(calendarView, CalendarDay.from(today), true);
                }
            }
        });
    }

    public MaterialCalendarView getCalendarView() {
        return calendarView;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
        // Registers on the calendar as well, so tapping a date and tapping "today" both arrive at
        // the same listener.
        calendarView.setOnDateChangedListener(dateSelectedListener);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // Refreshes the header each time the view is shown, so it reflects the current date
            // even if the day changed while the view was hidden.
            updateDate();
        }
        super.setVisibility(visibility);
    }
}
