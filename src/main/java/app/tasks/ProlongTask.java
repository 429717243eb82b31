package app.tasks;

import analytics.Analytics;

import android.content.IntentFilter;

import app.schedule.Course;
import app.schedule.IntakeEvent;
import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.measures.Measure;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import events.EventScheduler;

/**
 * Builds a course's events and stores them. Kind 1 makes medications of a recipe, kind 0 measures
 * of a measure schedule.
 */
public final class ProlongTask extends EventScheduler {
    public final int kind;

    public ProlongTask(Course course, int kind) {
        super(course);
        this.kind = kind;
    }

    /**
     * Builds the course's events from its start (past days too when deletePrevious is set) and
     * stores the ones not yet stored, after dropping the upcoming ones not taken. The editors set
     * deletePrevious for a new course only, so it logs app event 6 (course created), else 7 (edited).
     */
    public final void start(boolean deletePrevious) {
        buildEvents(deletePrevious);
        List events = (List) secondary;
        if (kind == 1) {
            e_2.a_5.regenerateMedications((Recipe) primary, events, true);
        } else {
            e_2.a_5.regenerateMeasures((Course) primary, events, true);
        }
        Analytics.getInstance().logEvent(deletePrevious ? 6 : 7);
    }

    /**
     * Adds and stores the events due from start to end, end excluded.
     */
    public final void run(Date start, Date end) {
        addEventsBetween(start, end);
    }

    @Override
    public final IntakeEvent createEvent(Calendar calendar, float dosage) {
        IntakeEvent event;
        if (kind == 1) {
            Recipe recipe = (Recipe) primary;
            Medication medication = new Medication();
            medication.recipe = recipe;
            medication.medicine = recipe.medicine;
            medication.medicineName = recipe.medicine.name;
            medication.medicineUnit = recipe.medicineUnit;
            medication.dosageValue = dosage;
            medication.dosage = CommonUtils.formatQuantityWithUnit(dosage, recipe.medicineUnit);
            event = medication;
        } else {
            MeasureSchedule schedule = (MeasureSchedule) primary;
            Measure measure = new Measure();
            measure.measureSchedule = schedule;
            measure.measureType = schedule.measureType;
            event = measure;
        }
        fillEvent((Course) primary, event, calendar);
        return event;
    }

    @Override
    public final IntentFilter getIntentFilter() {
        return new IntentFilter();
    }

    @Override
    public final int getEventType() {
        return kind;
    }

    @Override
    public final String formatValue(Object value) {
        return String.valueOf(value);
    }

    @Override
    public final void refresh() {
    }
}
