/*
 * Creates measurement events. create runs the base generation, saves the events as measures
 * through the database helper with the flag true, logs the elapsed milliseconds, and posts a
 * created or edited code depending on isNew. createEventForDate builds each Measure from the
 * MeasureSchedule, so the schedule passed in must be a MeasureSchedule for the cast to succeed.
 */
package com.meldaro.mrpillster.edit.events.creators;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.events.AppEventCode;
import com.meldaro.mrpillster.events.EventHub;
import com.meldaro.mrpillster.utils.AppLogger;

import java.util.Calendar;

public class MeasureCreator extends BaseEventCreator {
    public MeasureCreator(@NonNull EventSchedule event) {
        super(event);
    }

    @Override
    public void create(boolean isNew) {
        super.create(isNew);
        long time = System.currentTimeMillis();
        HelperFactory.getHelper().createMeasures(getEventSchedule(), getEventsList(), true);
        AppLogger.e("Measures created in: " + (System.currentTimeMillis() - time));
        EventHub.getInstance().event(isNew ? AppEventCode.PRESCRIPTION_CREATED : AppEventCode.PRESCRIPTION_EDITED);
    }

    @Override
    public Event createEventForDate(@NonNull Calendar scheduleCalendar, float dosage) {
        Measure event = new Measure();
        MeasureSchedule eventSchedule = (MeasureSchedule) getEventSchedule();
        event.measureSchedule = eventSchedule;
        event.measureType = eventSchedule.measureType;
        event.foodActionType = FoodActionType.NONE_FOOD_ACTION;
        createBaseParameters(eventSchedule, event, scheduleCalendar);
        return event;
    }
}
