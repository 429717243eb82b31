/*
 * Base class for a repeating plan that produces events, persisted with ORMLite together with its
 * EventScheduleTime rows. The times live in two collections: the ORMLite foreign collection and a
 * working list. checkMedicationTimes copies the foreign collection into the working list when the
 * list is empty, and updateMedicationTimes writes the list back. addEventsDays advances a calendar
 * by one period of the medication regime. calculateEndDate, hasVirtualEventsInDay and prolong
 * repeat it to find or extend the plan's end. checkIsCompleted and prolong save changes through
 * the database helper, casting to Recipe or MeasureSchedule depending on isRecipe.
 */
package com.meldaro.mrpillster.entities.common;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.events.creators.MeasureCreator;
import com.meldaro.mrpillster.edit.events.creators.MedicationCreator;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.enums.CustomDateDuration;
import com.meldaro.mrpillster.entities.enums.CycleType;
import com.meldaro.mrpillster.entities.enums.EventScheduleStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionTime;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.EntityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public abstract class EventSchedule extends DBEntity {
  @DatabaseField(columnName = "id", generatedId = true)
  public int id = -1;

  @DatabaseField(columnName = "profile_id", foreign = true, foreignAutoRefresh = true, defaultValue = "-1")
  public Profile profile;

  @DatabaseField(columnName = "cycle_type", dataType = DataType.ENUM_STRING)
  public CycleType cycleType;
  @DatabaseField(columnName = "cycle_custom_template")
  public String cycleCustomTemplate;
  @DatabaseField(columnName = "auto_prolong")
  public boolean autoProlong;
  @DatabaseField(columnName = "auto_prolong_count")
  public int autoProlongCount;

  @DatabaseField(columnName = "medication_regime", dataType = DataType.ENUM_STRING, canBeNull = false)
  public MedicationRegime medicationRegime;

  @DatabaseField(columnName = "days_period")
  public int daysPeriod;

  @DatabaseField(columnName = "days_period_type", dataType = DataType.ENUM_STRING)
  public MedicationDaysCountType daysPeriodType;

  @DatabaseField(columnName = "days_of_week")
  public int daysOfWeek;

  @DatabaseField(columnName = "medication_days_count")
  public int medicationDaysCount;
  @DatabaseField(columnName = "medication_days_count_type", dataType = DataType.ENUM_STRING)
  public MedicationDaysCountType medicationDaysCountType;

  @DatabaseField(columnName = "remind_placebo")
  public boolean remindPlacebo;

  @DatabaseField(columnName = "start_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
  public Date startDate;

  @DatabaseField(columnName = "complete_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
  public Date completeDate;

  @DatabaseField(columnName = "food_action", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE_FOOD_ACTION", canBeNull = false)
  public FoodActionType foodActionType;

  @DatabaseField(columnName = "food_time", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
  public FoodActionTime foodActionTime;

  @DatabaseField(columnName = "food_action_difference")
  public int foodActionDifference;

  @DatabaseField(columnName = "food_action_remind")
  public boolean foodActionRemind;

  @DatabaseField(columnName = "status", canBeNull = false, dataType = DataType.ENUM_STRING, unknownEnumName = "Inactive")
  public EventScheduleStatus status;

  @DatabaseField(columnName = "notes")
  public String notes;

  @ForeignCollectionField
  private Collection<EventScheduleTime> dbEventScheduleTimes = new ArrayList<>();

  /**
   * Working list that callers read and edit; it stays empty until checkMedicationTimes or the add
   * methods fill it.
   */
  private List<EventScheduleTime> eventScheduleTimes = new ArrayList<>();

  private boolean isCopy = false;

  public EventSchedule() {
    // During construction both collections are still empty, so this call copies nothing; the
    // accessors repeat it later.
    checkMedicationTimes();
  }

  /**
   * Moves the calendar forward by one whole period. For EveryDay, CertainDays and Period this is
   * the sum of every time's day count, so two times of 5 days each advance 10 days. For Cycle it
   * is both parts of a custom template, or the cycle's days plus its delay (days 21 and delay 7
   * advance 28 days). Any other regime throws IllegalStateException.
   */
  private void addEventsDays(Calendar calendar) {
    switch (medicationRegime) {
      case EveryDay:
      case CertainDays:
      case Period:
        for (EventScheduleTime eventScheduleTime : eventScheduleTimes) {
          EntityUtils.addDaysByType(calendar, eventScheduleTime.medicationDaysCountType, eventScheduleTime.medicationDaysCount);
        }
        break;
      case Cycle:
        if (cycleType == CycleType.Custom) {
          CustomDateDuration customDateDuration = new CustomDateDuration(cycleCustomTemplate);
          EntityUtils.addDaysByType(calendar, customDateDuration.type1, customDateDuration.value1);
          EntityUtils.addDaysByType(calendar, customDateDuration.type2, customDateDuration.value2);
        } else {
          EntityUtils.addDaysByType(calendar, MedicationDaysCountType.Days, cycleType.days + cycleType.delay);
        }
        break;
      default:
        throw new IllegalStateException("MedicationRegime is not supported: " + medicationRegime);
    }
  }

  public void addEventScheduleTime(@NonNull EventScheduleTime time) {
    eventScheduleTimes.add(time);
  }

  public void addEventScheduleTimes(@NonNull List<EventScheduleTime> times) {
    eventScheduleTimes.clear();
    eventScheduleTimes.addAll(times);
  }

  public Date calculateEndDate() {
    checkMedicationTimes();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(startDate);
    // With autoProlong, periods keep being added, each one counted in autoProlongCount, until the
    // calendar reaches now; calling this method therefore changes autoProlongCount.
    if (autoProlong) {
      addEventsDays(calendar);
      while (calendar.before(Calendar.getInstance())) {
        autoProlongCount++;
        addEventsDays(calendar);
      }
    } else {
      addEventsDays(calendar);
    }
    // The end is the last day inside the period: starting on day 1 and adding 10 days gives day
    // 11, so the end is day 10.
    calendar.add(Calendar.DAY_OF_MONTH, -1);
    return calendar.getTime();
  }

  public void checkIsCompleted() {
    Calendar today = Calendar.getInstance();
    // today is midnight and completeDate is taken at the end of its day, so a schedule that ends
    // today still counts as running.
    DateUtils.clearTime(today);
    if (isRecipe()) {
      // && binds tighter than ||, so autoProlong alone keeps the schedule Active; otherwise it
      // needs an unexpired completeDate and at least one active medication for this id.
      if (autoProlong || !DateUtils.setEndOfTheDay(completeDate).before(today) &&
          HelperFactory.getHelper().getActiveMedicationsCount(id) != 0) {
        if (status != EventScheduleStatus.Active) {//If current state is not active, should be active
          status = EventScheduleStatus.Active;
          // The row is saved only when the status actually changes.
          HelperFactory.getHelper().update((Recipe) getEntity(), Recipe.class);
        }
      } else {
        if (status != EventScheduleStatus.Completed) {
          status = EventScheduleStatus.Completed;
          HelperFactory.getHelper().update((Recipe) getEntity(), Recipe.class);
        }
      }
    } else {
      // Same rule as for recipes, but counts active measures instead of medications.
      if (autoProlong || !DateUtils.setEndOfTheDay(completeDate).before(today) &&
          HelperFactory.getHelper().getActiveMeasuresCount(id) != 0) {
        if (status != EventScheduleStatus.Active) {
          status = EventScheduleStatus.Active;
          HelperFactory.getHelper().update((MeasureSchedule) getEntity(), MeasureSchedule.class);
        }
      } else {
        if (status != EventScheduleStatus.Completed) {
          status = EventScheduleStatus.Completed;
          HelperFactory.getHelper().update((MeasureSchedule) getEntity(), MeasureSchedule.class);
        }
      }
    }
  }

  public void checkMedicationTimes() {
    // Copies only into an empty list, so times added through the add methods are not overwritten;
    // a list that was emptied gets reloaded from the stored rows.
    if (eventScheduleTimes.isEmpty()) {
      eventScheduleTimes.addAll(dbEventScheduleTimes);
    }
  }

  /**
   * Copies the plan settings but not id, status, completeDate, autoProlongCount, the day counts or
   * the times. It resets the start date to now on both the copy and its first time, so ems must
   * already hold at least one time or get(0) throws.
   */
  public void copyBaseFields(@NonNull EventSchedule ems) {
    ems.profile = profile;
    ems.cycleCustomTemplate = cycleCustomTemplate;
    ems.autoProlong = autoProlong;
    ems.medicationRegime = medicationRegime;
    ems.daysPeriod = daysPeriod;
    ems.daysPeriodType = daysPeriodType;
    ems.cycleType = cycleType;
    ems.remindPlacebo = remindPlacebo;
    ems.notes = notes;
    ems.foodActionType = foodActionType;
    ems.foodActionTime = foodActionTime;
    ems.foodActionDifference = foodActionDifference;
    ems.foodActionRemind = foodActionRemind;
    Date startDate = Calendar.getInstance().getTime();
    ems.startDate = startDate;
    ems.getEventScheduleTimes().get(0).startDate = startDate;
  }

  @NonNull
  public abstract EventSchedule getCopy();

  @NonNull
  public abstract DBEntity getEntity();

  @NonNull
  public List<EventScheduleTime> getEventScheduleTimes() {
    checkMedicationTimes();
    return eventScheduleTimes;
  }

  @NonNull
  public EventScheduleTime getSingleMedicationTime() {
    checkMedicationTimes();
    // Throws IndexOutOfBoundsException when the schedule has no times.
    return eventScheduleTimes.get(0);
  }

  public boolean hasVirtualEventsInDay(Calendar fieldDay) {
    checkMedicationTimes();
    // Only auto-prolonged schedules whose last day ends before fieldDay can have virtual events;
    // every other case returns false.
    Calendar calendar = DateUtils.setEndOfTheDay(completeDate);
    if (autoProlong && calendar.before(fieldDay)) {
      Calendar cal2 = Calendar.getInstance();
      // Steps forward one period at a time past fieldDay; cal2 keeps the midnight that starts the
      // last period entered, which is the period holding fieldDay.
      while (calendar.before(fieldDay)) {
        cal2.setTime(calendar.getTime());
        cal2.add(Calendar.DAY_OF_MONTH, 1);
        DateUtils.clearTime(cal2);
        addEventsDays(calendar);
      }
      switch (medicationRegime) {
        case Cycle:
          if (isRecipe() && remindPlacebo) {
            return true;
          }
          CustomDateDuration customDateDuration;
          if (cycleType == CycleType.Custom) {
            customDateDuration = new CustomDateDuration(cycleCustomTemplate);
          } else {
            customDateDuration = new CustomDateDuration(cycleType);
          }
          // Cycle days are active only for the first part of the cycle: with 21 active days
          // starting on day 1, day 21 is true and day 22 is false. Recipes that remind during
          // placebo return true before this check.
          EntityUtils.addDaysByType(cal2, customDateDuration.type1, customDateDuration.value1);
          return fieldDay.before(cal2);
        case EveryDay:
          return true;
        case CertainDays:
          // Compares text: daysOfWeek 135 contains "3", so day 3 matches and day 2 does not.
          return String.valueOf(getSingleMedicationTime().daysOfWeek).contains(String.valueOf(DateUtils.getDayOfWeek(fieldDay)));
        case Period:
          // Steps cal2 by daysPeriod units of daysPeriodType and needs an exact millisecond match,
          // so fieldDay must be at midnight; with a period of 2 days only the start day, start+2,
          // start+4 and so on match.
          while (!cal2.after(fieldDay)) {
            if (fieldDay.getTimeInMillis() == cal2.getTimeInMillis()) {
              return true;
            }
            EntityUtils.addDaysByType(cal2, daysPeriodType, daysPeriod);
          }
          return false;
        default:
          throw new IllegalArgumentException("Unsupported medication regime: " + medicationRegime);
      }
    }
    return false;
  }

  public abstract boolean isRecipe();

  public boolean isCompleted() {
    return status == EventScheduleStatus.Completed;
  }

  public boolean isCopy() {
    return isCopy;
  }

  public boolean isNew() {
    return id == -1;
  }

  public void prolong() {
    // The new range starts the day after completeDate, using its end-of-day time.
    Calendar today = DateUtils.setEndOfTheDay(completeDate);
    today.add(Calendar.DAY_OF_MONTH, 1);
    Calendar startProlong = Calendar.getInstance();
    startProlong.setTime(today.getTime());
    DateUtils.clearTime(startProlong);

    checkMedicationTimes();

    Calendar currentDate = Calendar.getInstance();
    // do-while adds at least one period even when completeDate is not yet past. For example,
    // completeDate day 10, a 7-day period and now day 12: the calendar moves from the end of day
    // 11 to day 18, which is no longer before now; it then steps back to day 17, events are
    // created for days 11 to 17, and completeDate becomes day 17.
    do {
      addEventsDays(today);
      autoProlongCount++;
    } while (today.before(currentDate));
    today.add(Calendar.DAY_OF_MONTH, -1);

    if (isRecipe()) {
      MedicationCreator creator = new MedicationCreator(this);
      creator.prolong(startProlong.getTime(), today.getTime());
      // The creator gets the end-of-day time, while completeDate is stored at midnight of the last
      // new day.
      completeDate = DateUtils.clearTime(today).getTime();
      HelperFactory.getHelper().update((Recipe) getEntity(), Recipe.class);
    } else {
      MeasureCreator creator = new MeasureCreator(this);
      creator.prolong(startProlong.getTime(), today.getTime());
      completeDate = DateUtils.clearTime(today).getTime();
      HelperFactory.getHelper().update((MeasureSchedule) getEntity(), MeasureSchedule.class);
    }
  }

  public void setCopy(boolean copy) {
    isCopy = copy;
  }

  public void updateMedicationTimes() {
    // Stored times are deleted first and then every working-list time is written, so times removed
    // from the list leave the database; doing these in the other order would delete the rows just
    // saved.
    HelperFactory.getHelper().deleteEventScheduleTimes(this);
    dbEventScheduleTimes.clear();
    dbEventScheduleTimes.addAll(eventScheduleTimes);
    for (EventScheduleTime scheduleTime : dbEventScheduleTimes) {
      HelperFactory.getHelper().createOrUpdate(scheduleTime, EventScheduleTime.class);
    }
  }

}
