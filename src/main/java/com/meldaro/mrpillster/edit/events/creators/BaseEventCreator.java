/*
 * Turns an EventSchedule into concrete, dated Event objects. create picks a generator by the
 * schedule's medication regime: every day, certain weekdays, a fixed period or an on/off cycle.
 * Each generator walks calendar days and calls createEventForDay, which stamps each configured
 * clock time onto a day and asks the subclass's createEventForDate for the event object. create
 * then settles the status of events already in the past and keeps the list, so getEventsList
 * returns nothing until create has run. prolong reuses createEventForDay over a date range and
 * saves the result through the database helper itself.
 */
package com.meldaro.mrpillster.edit.events.creators;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.enums.CustomDateDuration;
import com.meldaro.mrpillster.entities.enums.CycleType;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.EntityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseEventCreator {
    /**
     * Null until create runs; each create call replaces the list rather than adding to it.
     */
    private List<Event> eventsList;
    private EventSchedule eventSchedule;

    public BaseEventCreator(@NonNull EventSchedule event) {
        eventSchedule = event;
    }

    /**
     * Builds one full cycle starting at date and moves date past it, which is what advances the
     * caller's loop. The active part (type1/value1) gets normal events on each day. The pause part
     * (type2/value2) gets events flagged as placebo only for recipes with remindPlacebo; otherwise
     * date just jumps over the pause.
     */
    private void createCycleEventsForDate(boolean isNew, Calendar date, List<Event> createdEvents) {
        Calendar date2 = Calendar.getInstance();
        date2.setTime(date.getTime());
        CustomDateDuration customDateDuration;
        if (eventSchedule.cycleType == CycleType.Custom) {
            customDateDuration = new CustomDateDuration(eventSchedule.cycleCustomTemplate);
        } else {
            customDateDuration = new CustomDateDuration(eventSchedule.cycleType);
        }
        // date2 becomes the end of the active part; each day before it gets events.
        EntityUtils.addDaysByType(date2, customDateDuration.type1, customDateDuration.value1);
        while (date.before(date2)) {
            createEventForDay(isNew, createdEvents, date, eventSchedule.getSingleMedicationTime());
            date.add(Calendar.DAY_OF_MONTH, 1);
        }

        // date2 now marks the end of the pause, counted from the end of the active part.
        EntityUtils.addDaysByType(date2, customDateDuration.type2, customDateDuration.value2);
        if (eventSchedule.remindPlacebo && eventSchedule.isRecipe()) {
            while (date.before(date2)) {
                // Events go into a separate list first, so that only this pause day's events get
                // the placebo flag.
                ArrayList<Event> esList = new ArrayList<>();
                createEventForDay(isNew, esList, date, eventSchedule.getSingleMedicationTime());
                for (Event event : esList) {
                    ((Medication) event).isPlacebo = true;
                }
                createdEvents.addAll(esList);
                date.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else {
            EntityUtils.addDaysByType(date, customDateDuration.type2, customDateDuration.value2);
        }
    }

    /**
     * A start in the future builds only the first cycle. A start that is past or current builds
     * whole cycles back to back until the end of a cycle is no longer before now, so the cycle
     * containing the current moment is built in full. startDay is advanced in place.
     */
    private List<Event> createEventsForCycle(boolean isNew, Calendar startDay) {
        List<Event> events = new ArrayList<>();
        Calendar nowDay = Calendar.getInstance();
        if (startDay.after(nowDay)) {
            createCycleEventsForDate(isNew, startDay, events);
        } else {
            while (startDay.before(nowDay)) {
                createCycleEventsForDate(isNew, startDay, events);
            }
        }
        return events;
    }

    /**
     * Walks from the start day to an end day, stepping countInPause units of
     * medicationDaysCountTypePause each time. It creates events on each step whose day of week,
     * from DateUtils.getDayOfWeek, appears as a digit in daysInRowArray. Example: "1234567" with a
     * step of 1 Days gives events every day, and with a step of 3 Days every third day.
     */
    private List<Event> createEventsForDays(boolean isNew, String daysInRowArray, int countInAction,
                                            MedicationDaysCountType medicationDaysCountType,
                                            int countInPause,
                                            MedicationDaysCountType medicationDaysCountTypePause,
                                            @Nullable Date startDayParam, @Nullable EventScheduleTime eventScheduleTime) {
        List<Event> result = new ArrayList<>();
        // An empty or null day string can match no day, so nothing is generated.
        if (TextUtils.isEmpty(daysInRowArray)) {
            return result;
        }
        Calendar currentDay = Calendar.getInstance();
        if (startDayParam == null) {
            currentDay = getStartDay();
        } else {
            currentDay.setTime(startDayParam);
        }
        Calendar endedDay = Calendar.getInstance();
        // With autoProlong the range runs to the end of the schedule's completeDate day. Otherwise
        // it lasts countInAction units from the start, e.g. 10 Days from the 1st stops before the
        // 11th.
        if (eventSchedule.autoProlong) {
            endedDay.setTime(eventSchedule.completeDate);
            DateUtils.setEndOfTheDay(endedDay);
        } else {
            endedDay.setTime(currentDay.getTime());
            EntityUtils.addDaysByType(endedDay, medicationDaysCountType, countInAction);
        }
        while (currentDay.before(endedDay)) {
            final int dayOfWeek = DateUtils.getDayOfWeek(currentDay);
            if (daysInRowArray.contains(String.valueOf(dayOfWeek))) {
                createEventForDay(isNew, result, currentDay, eventScheduleTime);
            }
            EntityUtils.addDaysByType(currentDay, medicationDaysCountTypePause, countInPause);
        }
        return result;
    }

    /**
     * Returns the schedule's start date with the time of day cleared, as a new Calendar that
     * callers may change freely.
     */
    private Calendar getStartDay() {
        Date date = eventSchedule.startDate;
        Calendar startDay = Calendar.getInstance();
        startDay.setTime(date);
        DateUtils.clearTime(startDay);
        return startDay;
    }

    /**
     * Builds every event for the schedule and stores the list in eventsList without saving it; the
     * subclasses save and announce the result.
     */
    public void create(boolean isNew) {
        List<Event> definedEvents = new ArrayList<>();
        Calendar startDay = getStartDay();
        switch (eventSchedule.medicationRegime) {
            case EveryDay: {
                // Each EventScheduleTime has its own start date and length, so its events are
                // generated separately and concatenated. The duplicate check only covers the list
                // of a single createEventsForDays call.
                for (EventScheduleTime eventScheduleTime : eventSchedule.getEventScheduleTimes()) {
                    definedEvents.addAll(createEventsForDays(isNew, "1234567", eventScheduleTime.medicationDaysCount,
                            eventScheduleTime.medicationDaysCountType,
                            1, MedicationDaysCountType.Days, eventScheduleTime.startDate, eventScheduleTime));
                }
                break;
            }
            case CertainDays: {
                EventScheduleTime eventScheduleTime = eventSchedule.getSingleMedicationTime();
                definedEvents.addAll(createEventsForDays(isNew, String.valueOf(eventScheduleTime.daysOfWeek), eventScheduleTime.medicationDaysCount,
                        eventScheduleTime.medicationDaysCountType,
                        1, MedicationDaysCountType.Days, eventScheduleTime.startDate, eventScheduleTime));
                break;
            }
            case Period: {
                EventScheduleTime eventScheduleTime = eventSchedule.getSingleMedicationTime();
                // The Period regime steps by daysPeriod/daysPeriodType instead of one day, and
                // passes null so that it starts from the schedule's start date.
                definedEvents.addAll(createEventsForDays(isNew, "1234567", eventScheduleTime.medicationDaysCount, eventScheduleTime.medicationDaysCountType,
                        eventSchedule.daysPeriod, eventSchedule.daysPeriodType, null,eventSchedule.getSingleMedicationTime()));
                break;
            }
            case Cycle: {
                definedEvents.addAll(createEventsForCycle(isNew, startDay));
                break;
            }
            default:
                break;
        }
        // Settles the events that lie before now. Events on earlier days become Taken for
        // medications and Missed otherwise, with takenDate set to the scheduled time; events
        // earlier today become Missed. E.g. at 14:00, yesterday's 09:00 dose is Taken, today's
        // 09:00 dose is Missed and today's 18:00 dose stays Scheduled.
        Calendar startCalendar = Calendar.getInstance();
        DateUtils.clearTime(startCalendar);
        Calendar nowCalendar = Calendar.getInstance();
        for (Event event : definedEvents) {
            if (nowCalendar.getTime().after(event.schedule)) {
                if (startCalendar.getTime().after(event.schedule)) {
                    if (event.isMedication()) {
                        event.status = EventStatus.Taken;
                    } else {
                        event.status = EventStatus.Missed;
                    }
                    event.takenDate = event.schedule;
                } else {
                    event.status = EventStatus.Missed;
                }
            }
        }
        eventsList = definedEvents;
    }

    /**
     * Copies the shared fields from the schedule and sets the status to Scheduled, overwriting any
     * foodActionType already set on subEvent. foodActionDifference is treated as milliseconds: it
     * is added to the scheduled time for BEFORE_FOOD_ACTION and subtracted for AFTER_FOOD_ACTION,
     * and other food types leave foodActionDifferenceTime unset.
     */
    public void createBaseParameters(@NonNull EventSchedule event, @NonNull Event subEvent, @NonNull Calendar scheduleCalendar) {
        subEvent.profile = event.profile;
        subEvent.schedule = scheduleCalendar.getTime();
        subEvent.status = EventStatus.Scheduled;
        subEvent.foodActionType = event.foodActionType;
        if (subEvent.foodActionType != FoodActionType.NONE_FOOD_ACTION) {
            subEvent.foodActionRemind = event.foodActionRemind;
            switch (subEvent.foodActionType) {
                case BEFORE_FOOD_ACTION:
                    subEvent.foodActionDifferenceTime = new Date(subEvent.schedule.getTime() + event.foodActionDifference);
                    break;
                case AFTER_FOOD_ACTION:
                    subEvent.foodActionDifferenceTime = new Date(subEvent.schedule.getTime() - event.foodActionDifference);
                    break;
            }
            subEvent.foodActionTime = event.foodActionTime;
        }
    }

    /**
     * Builds one event of the subclass's type at scheduleCalendar's instant; dosage is 0 for
     * schedules that are not recipes.
     */
    public abstract Event createEventForDate(@NonNull Calendar scheduleCalendar, float dosage);

    /**
     * Adds one event per clock time in eventScheduleTime.getDates() on currentDay, skipping any
     * instant already present in events. currentDay itself is left unchanged.
     */
    public void createEventForDay(boolean isNew, List<Event> events, Calendar currentDay, @NonNull EventScheduleTime eventScheduleTime) {
        Calendar nowDay = DateUtils.clearTime(Calendar.getInstance());
        Calendar copyDay = Calendar.getInstance();
        copyDay.setTime(currentDay.getTime());
        // When editing (isNew is false), days before today get no new events, so past days are not
        // generated again.
        if (!isNew && copyDay.before(nowDay)) {
            return;
        }

        Calendar createdDate = Calendar.getInstance();
        for (int i = 0; i < eventScheduleTime.getDates().size(); i++) {
            createdDate.setTime(eventScheduleTime.getDates().get(i));
            // Only the hour and minute come from the stored time. Seconds and milliseconds are
            // zeroed, so equal times compare equal in the duplicate check below.
            copyDay.set(Calendar.HOUR_OF_DAY, createdDate.get(Calendar.HOUR_OF_DAY));
            copyDay.set(Calendar.MINUTE, createdDate.get(Calendar.MINUTE));
            copyDay.set(Calendar.SECOND, 0);
            copyDay.set(Calendar.MILLISECOND, 0);

            boolean isEnabled = true;
            for (Event event : events) {
                if (event.schedule.equals(copyDay.getTime())) {
                    isEnabled = false;
                    break;
                }
            }
            if (isEnabled) {
                float tempDosage = 0f;
                if (eventSchedule.isRecipe()) {
                    // EveryDay recipes take the dosage at the same index as the clock time, so
                    // getDosages() must be at least as long as getDates(). Other recipe regimes
                    // use the recipe's single dosage.
                    if (eventSchedule.medicationRegime == MedicationRegime.EveryDay) {
                        tempDosage = eventScheduleTime.getDosages().get(i);
                    } else {
                        tempDosage = ((Recipe) eventSchedule).dosage;
                    }
                }
                Event subEvent = createEventForDate(copyDay, tempDosage);
                events.add(subEvent);
            }
        }
    }

    @NonNull
    public EventSchedule getEventSchedule() {
        return eventSchedule;
    }

    @Nullable
    public List<Event> getEventsList() {
        return eventsList;
    }

    /**
     * Creates events, with isNew false, for each day from the start of fromDate's day up to
     * singleDate where the schedule reports virtual events. It then saves them through the helper
     * with the flag false.
     */
    public void prolong(Date fromDate, Date singleDate) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(fromDate);
        DateUtils.clearTime(startCalendar);

        Calendar endCalendar = Calendar.getInstance();

        endCalendar.setTime(singleDate);

        List<Event> toCreateEvents = new ArrayList<>();

        while (startCalendar.before(endCalendar)) {
            if (eventSchedule.hasVirtualEventsInDay(startCalendar)) {
                // For EveryDay recipes, the EventScheduleTime is chosen by counting periods
                // forward from completeDate. Each time's length is added in order, and the first
                // time whose running end reaches the day is used; after a full pass the count
                // starts again from the first time. E.g. with times of 3 and 2 days, a day 4 days
                // after completeDate falls in the second time.
                if (eventSchedule.isRecipe() && eventSchedule.medicationRegime == MedicationRegime.EveryDay) {
                    Calendar tempStartCalendar = DateUtils.toCalendar(eventSchedule.completeDate.getTime());

                    while (startCalendar.after(tempStartCalendar)) {
                        for (EventScheduleTime eventScheduleTime : eventSchedule.getEventScheduleTimes()) {
                            EntityUtils.addDaysByType(tempStartCalendar, eventScheduleTime.medicationDaysCountType, eventScheduleTime.medicationDaysCount);
                            if (!startCalendar.after(tempStartCalendar)) {
                                createEventForDay(false, toCreateEvents, startCalendar, eventScheduleTime);
                                break;
                            }
                        }
                    }
                } else {
                    createEventForDay(false, toCreateEvents, startCalendar, eventSchedule.getSingleMedicationTime());
                }
            }
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        if (eventSchedule.isRecipe()) {
            HelperFactory.getHelper().createMedications((Recipe) eventSchedule, toCreateEvents, false);
        } else {
            HelperFactory.getHelper().createMeasures(eventSchedule, toCreateEvents, false);
        }
    }
}
