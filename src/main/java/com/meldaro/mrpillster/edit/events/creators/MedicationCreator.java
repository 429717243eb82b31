/*
 * Creates medication events. create runs the base generation, saves the events as medications of
 * the Recipe through the database helper with the flag true, logs the elapsed milliseconds, and
 * posts a created or edited code depending on isNew. createEventForDate turns each time slot into
 * a Medication linked to the recipe, so the schedule must be a Recipe for the casts to succeed.
 */
package com.meldaro.mrpillster.edit.events.creators;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.events.AppEventCode;
import com.meldaro.mrpillster.events.EventHub;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.EntityUtils;

import java.util.Calendar;

public class MedicationCreator extends BaseEventCreator {
    public MedicationCreator(@NonNull EventSchedule event) {
        super(event);
    }

    @Override
    public void create(boolean isNew) {
        super.create(isNew);
        long time = System.currentTimeMillis();
        HelperFactory.getHelper().createMedications((Recipe) getEventSchedule(), getEventsList(), true);
        AppLogger.e("Medications created in: " + (System.currentTimeMillis() - time));
        EventHub.getInstance().event(isNew ? AppEventCode.PRESCRIPTION_CREATED : AppEventCode.PRESCRIPTION_EDITED);
    }

    @Override
    public Event createEventForDate(@NonNull Calendar scheduleCalendar, float dosageParam) {
        Medication event = new Medication();
        Recipe eventSchedule = (Recipe) getEventSchedule();
        event.recipe = eventSchedule;
        event.medicine = eventSchedule.medicine;
        event.medicineName = event.medicine.name;
        event.dosage = EntityUtils.formatDosage(dosageParam, eventSchedule.medicineUnit);
        event.dosageValue = dosageParam;
        event.medicineUnit = eventSchedule.medicineUnit;
        createBaseParameters(eventSchedule, event, scheduleCalendar);
        return event;
    }
}
