/*
 * Vertical layout holding a period spinner and a list that summarizes the schedule's times. init
 * inflates the layout and wires the spinner. initializeTimeSummary must then supply a layout
 * manager before setEvent binds an EventScheduleTime. setEvent selects that schedule's period and
 * asks the subclass's getAdapter for the summary list. When the user picks another period, the
 * listener writes it to the shared schedule, calls updateEvery with no bounds and rebuilds the
 * summary.
 */
package com.meldaro.mrpillster.components.view.timeselector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.SpinnerAdapter;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.enums.Period;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.Utils;

public abstract class BaseSelectorView extends LinearLayout {

    /**
     * Stays null until setEvent. Spinner picks made before then are only logged.
     */
    private EventScheduleTime eventScheduleTime = null;

    /**
     * Only stored and returned here, for subclasses and callers.
     */
    private MedicineUnit medicineUnit;
    private RecyclerView timeSummaryRecyclerView;
    private Spinner timeSpinner;
    /**
     * One object acts as both the touch listener and the selection listener, so it can tell a
     * user's pick from a selection set in code.
     */
    private SpinnerInteractionListener timeSpinnerListener = new SpinnerInteractionListener();

    private boolean whiteTheme;

    public BaseSelectorView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseSelectorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Nullable
    public MedicineUnit getMedicineUnit() {
        return medicineUnit;
    }

    public class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        /**
         * Set by a touch and consumed by the next selection. The setSelection call in setEvent
         * therefore does not rewrite the period.
         */
        boolean userSelect = false;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false lets the spinner still handle the touch normally.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (whiteTheme && view != null) {
                // The period text is looked up from the whole selector, not from the selected row
                // view.
                TextView text = findViewById(R.id.period_text_id);
                text.setTextColor(Color.WHITE);
            }
            if (userSelect) {
                if (eventScheduleTime != null) {
                    eventScheduleTime.setPeriod(((Period.AdaptablePeriod) parent.getItemAtPosition(pos)).getPeriod());
                    eventScheduleTime.updateEvery(null, null);
                    updateTimeSummary(eventScheduleTime);
                } else {
                    AppLogger.e("TimeSelectorView: EventSchedule is null");
                }
                // Cleared after use, so later selections made in code are ignored.
                userSelect = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * The summary RecyclerView is assigned only here. Calling setEvent or updateTimeSummary before
     * this leaves it null.
     */
    public void initializeTimeSummary(@NonNull RecyclerView.LayoutManager layoutManager) {
        timeSummaryRecyclerView = findViewById(R.id.time_summary_recycler_view_id);
        timeSummaryRecyclerView.setLayoutManager(layoutManager);
    }

    public void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_time_selector, this);
        // Spinner wiring is skipped in the layout editor preview. timeSpinner is then null, so
        // setWhiteTheme and setEvent depend on running outside it.
        if (!isInEditMode()) {
            timeSpinner = findViewById(R.id.timing_spinner);
            timeSpinner.setOnTouchListener(timeSpinnerListener);
            timeSpinner.setOnItemSelectedListener(timeSpinnerListener);
            // setEvent selects by period.position, so that index refers to this adapter's item
            // order.
            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, Period.wrappedValues(context), false);
            timeSpinner.setAdapter(spinnerAdapter);
        }
    }

    public void setMedicineUnit(@NonNull MedicineUnit medicineUnit) {
        this.medicineUnit = medicineUnit;
    }

    public void setWhiteTheme(boolean whiteTheme) {
        this.whiteTheme = whiteTheme;
        TextView timeTitle = findViewById(R.id.cooking_time_title_id);
        timeTitle.setTextColor(whiteTheme ? Color.WHITE : Color.BLACK);
        ImageView timeImage = findViewById(R.id.timing_image_view_id);
        Utils.color(timeSpinner.getBackground(), whiteTheme ? Color.WHITE : Color.BLACK);
        Utils.color(timeImage.getDrawable(), whiteTheme ? Color.WHITE : Color.BLACK);
    }

    public void setEvent(@NonNull EventScheduleTime eventScheduleTime) {
        this.eventScheduleTime = eventScheduleTime;
        // This selection is made in code while userSelect is false, so the listener does not reset
        // the schedule.
        timeSpinner.setSelection(this.eventScheduleTime.period.position);
        updateTimeSummary(this.eventScheduleTime);
    }

    /**
     * Called on every summary rebuild to produce a new adapter for the given schedule.
     */
    public abstract RecyclerView.Adapter getAdapter(@NonNull EventScheduleTime eventScheduleTime);

    public void updateTimeSummary(@Nullable EventScheduleTime eventScheduleTime) {
        if (eventScheduleTime != null) {
            // Each update replaces the adapter instead of changing the existing one.
            timeSummaryRecyclerView.setAdapter(getAdapter(eventScheduleTime));
        } else {
            AppLogger.e("TimeSelectorView: EventSchedule is null");
        }
    }
}
