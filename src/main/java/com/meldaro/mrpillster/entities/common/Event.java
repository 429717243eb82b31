/*
 * Base class for a single occurrence persisted through ORMLite. take, defer, deferByMinutes,
 * intentionallyMiss and untake move an event between the Scheduled, Deferred, Missed, Taken and
 * Skipped statuses. Each of these first calls validateFoodNotification, which shifts the food
 * reminder time to follow the event's new date. That call reads the current status and takenDate
 * or schedule, so it must run before those fields change. Subclasses supply the title, value,
 * notes, icon and owning schedule.
 */
package com.meldaro.mrpillster.entities.common;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionTime;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.AppLogger;

import java.util.Calendar;
import java.util.Date;

public abstract class Event extends DBEntity {
  @DatabaseField(columnName = "id", generatedId = true)
  public int id = -1;

  @DatabaseField(columnName = "profile_id", foreign = true, foreignAutoRefresh = true, defaultValue = "-1")
  public Profile profile;

  @DatabaseField(columnName = "schedule", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
  public Date schedule;

  @DatabaseField(columnName = "status", canBeNull = false, dataType = DataType.ENUM_STRING, unknownEnumName = "Scheduled")
  public EventStatus status;

  @DatabaseField(columnName = "taken_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
  public Date takenDate;

  @DatabaseField(columnName = "food_action", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE_FOOD_ACTION", canBeNull = false)
  public FoodActionType foodActionType;

  @DatabaseField(columnName = "food_time", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
  public FoodActionTime foodActionTime;

  @DatabaseField(columnName = "food_difference", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
  public Date foodActionDifferenceTime;

  @DatabaseField(columnName = "food_action_remind")
  public boolean foodActionRemind;

  @DatabaseField(columnName = "comments")
  public String comments;

  /**
   * Has no DatabaseField annotation, so it is never stored and resets to false on load.
   */
  public boolean isVirtual = false;

  public void take() {
    take(Calendar.getInstance());
  }

  public void take(Calendar calendar) {
    // Seconds are dropped so the taken time, and the reminder derived from it, fall on whole
    // minutes.
    Date date = DateUtils.clearSeconds(calendar).getTime();
    validateFoodNotification(date);
    status = EventStatus.Taken;
    takenDate = date;
  }

  // Shifts the food reminder so it keeps the same offset relative to the new date
  private void validateFoodNotification(@NonNull Date date) {
    // Only food actions other than none and while-eating, and only those with a reminder time, get
    // shifted.
    if (foodActionType != FoodActionType.NONE_FOOD_ACTION &&
        foodActionType != FoodActionType.WHILE_FOOD_ACTION &&
        foodActionDifferenceTime != null) {
      // The current anchor is takenDate if the event is taken, otherwise schedule; for example,
      // schedule 08:00 with reminder 07:30 gives a 30-minute gap, so a new date of 08:10 moves the
      // reminder to 07:40.
      Date source = isComplete() ? takenDate : schedule;
      long diff1 = source.getTime() - foodActionDifferenceTime.getTime();
      Calendar calendar = DateUtils.toCalendar(date.getTime() - diff1);
      this.foodActionDifferenceTime = DateUtils.clearSeconds(calendar).getTime();
    }
  }

  public void defer(Date date) {
    AppLogger.e("Defered to: " + date);
    validateFoodNotification(date);
    schedule = date;
    // Deferring to a time already past makes the event Missed at once.
    status = date.before(Calendar.getInstance().getTime()) ? EventStatus.Missed : EventStatus.Deferred;
  }

  public void deferByMinutes(int minutes) {
    AppLogger.e("Defered by: " + minutes);
    Calendar calendar = Calendar.getInstance();
    // The offset is counted from the current schedule, not from now: 09:00 deferred by 15 minutes
    // becomes 09:15.
    calendar.setTime(schedule);
    calendar.add(Calendar.MINUTE, minutes);
    defer(calendar.getTime());
  }

  @NonNull
  public abstract String getEventFormattedValue();

  @NonNull
  public abstract String getEventTitle(@NonNull Context context, boolean onlyName);

  // Day of the schedule combined with the time of day it was taken
  public Date getTakenOrScheduleDate() {
    // Taken or skipped events keep the scheduled day but use the clock time from takenDate, so an
    // 08:00 dose taken at 09:12 reports 09:12 on the scheduled day; takenDate must be set.
    if (isCompleteOrSkipped()) {
      Calendar calendar = DateUtils.toCalendar(schedule.getTime());
      Calendar takenCalendar = DateUtils.toCalendar(takenDate.getTime());
      calendar.set(Calendar.HOUR_OF_DAY, takenCalendar.get(Calendar.HOUR_OF_DAY));
      calendar.set(Calendar.MINUTE, takenCalendar.get(Calendar.MINUTE));
      calendar.set(Calendar.SECOND, takenCalendar.get(Calendar.SECOND));
      return calendar.getTime();
    }
    return schedule;
  }

  @NonNull
  public abstract String getEventNotes(@NonNull Context context);

  @Nullable
  public abstract EventSchedule getSchedule();

  public abstract boolean inSchedule();

  public void intentionallyMiss() {
    Date now = DateUtils.clearSeconds(Calendar.getInstance()).getTime();
    // Re-anchors the reminder to schedule while status is still the old one, so a reminder tied to
    // an earlier takenDate moves back; takenDate then records when the event was skipped.
    validateFoodNotification(schedule);
    status = EventStatus.Skipped;
    takenDate = now;
  }

  public boolean isComplete() {
    return status == EventStatus.Taken;
  }

  public boolean isCompleteOrSkipped() {
    return isComplete() || isSkipped();
  }

  public boolean isDeferred() {
    return status == EventStatus.Deferred;
  }

  public boolean isMedication() {
    return false;
  }

  public boolean isMissed() {
    return status == EventStatus.Missed;
  }

  public boolean isNew() {
    return id == -1;
  }

  public boolean isSkipped() {
    return status == EventStatus.Skipped;
  }

  public abstract void setIcon(@NonNull Context context, @NonNull ImageView intakeImage);

  public void untake() {
    // Must run before status leaves Taken, because validateFoodNotification uses isComplete to
    // pick takenDate as the old anchor.
    validateFoodNotification(schedule);
    // A schedule already in the past becomes Missed; otherwise the event returns to Scheduled.
    status = schedule.before(Calendar.getInstance().getTime()) ? EventStatus.Missed : EventStatus.Scheduled;
    takenDate = null;
  }
}
