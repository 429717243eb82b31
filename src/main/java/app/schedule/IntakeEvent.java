/*
 * Holds one scheduled intake or measurement with its status, times and food-action settings,
 * stored with ORMLite. take, skip, reset and setSchedule each set a new status and times, and each
 * first calls shiftFoodActionTime so the food-action time moves with the intake. That shift reads
 * the current status and schedule, so it must run before they are changed. getEffectiveTime gives
 * the moment the event is shown at: the taken time of day on the scheduled date once done, else
 * the schedule.
 */
package app.schedule;

import android.content.Context;
import android.widget.ImageView;

import app.ui.CommonUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionTime;
import com.meldaro.mrpillster.entities.enums.FoodActionType;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public abstract class IntakeEvent extends Entity {

    /**
     * A value of -1 means the event has not been stored yet, as checked by isNew.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public int id = -1;

    @DatabaseField(columnName = "status", canBeNull = false, dataType = DataType.ENUM_STRING, unknownEnumName = "Scheduled")
    public EventStatus status;

    @DatabaseField(columnName = "schedule", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    public Date schedule;

    @DatabaseField(columnName = "taken_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    public Date takenDate;

    @DatabaseField(columnName = "profile_id", foreign = true, foreignAutoRefresh = true, defaultValue = "-1")
    public Profile profile;

    @DatabaseField(columnName = "food_action", canBeNull = false, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE_FOOD_ACTION")
    public FoodActionType foodActionType;

    @DatabaseField(columnName = "food_time", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    public FoodActionTime foodActionTime;

    /**
     * An absolute time rather than an offset; shiftFoodActionTime keeps its distance to the intake
     * when the intake moves.
     */
    @DatabaseField(columnName = "food_difference", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    public Date foodActionDifferenceTime;

    @DatabaseField(columnName = "food_action_remind")
    public boolean foodActionRemind;

    @DatabaseField(columnName = "comments")
    public String comments;

    public boolean changed = false;

    public abstract Course getCourse();

    public abstract void showIcon(Context context, ImageView imageView);

    public abstract String getSubtitle();

    public abstract String getDescription(Context context, boolean forStatus);

    public abstract boolean isEditable();

    public abstract String getTitle();

    /**
     * Requires takenDate to be set for done events; the date and milliseconds come from the
     * schedule and the hour, minute and second from the taken time, so an intake scheduled for day
     * 1 at 08:00 and taken on day 2 at 09:15 gives day 1 at 09:15.
     */
    public final Date getEffectiveTime() {
        Date startDate;
        if (isDone()) {
            final Calendar scheduleTime = CommonUtils.getCalendarFromMillis(schedule.getTime());
            final Calendar takenTime = CommonUtils.getCalendarFromMillis(takenDate.getTime());

            scheduleTime.set(Calendar.HOUR_OF_DAY, takenTime.get(Calendar.HOUR_OF_DAY));
            scheduleTime.set(Calendar.MINUTE, takenTime.get(Calendar.MINUTE));
            scheduleTime.set(Calendar.SECOND, takenTime.get(Calendar.SECOND));

            startDate = scheduleTime.getTime();
        } else {
            startDate = schedule;
        }
        return startDate;
    }

    public final boolean isNew() {
        return id == -1;
    }

    public final boolean isSkipped() {
        return status == EventStatus.Skipped;
    }

    public final boolean isTaken() {
        return status == EventStatus.Taken;
    }

    public final boolean isDone() {
        return isTaken() || isSkipped();
    }

    /**
     * Seconds are cleared from the current time, and the food time is shifted before the status
     * changes, because the shift measures from the schedule unless the event is already taken.
     */
    public final void take() {
        final Calendar cal = Calendar.getInstance();
        CommonUtils.clearSeconds(cal);
        final Date now = cal.getTime();
        shiftFoodActionTime(now);
        status = EventStatus.Taken;
        takenDate = now;
    }

    public final void skip() {
        final Calendar cal = Calendar.getInstance();
        CommonUtils.clearSeconds(cal);
        final Date now = cal.getTime();
        // The food time goes back relative to the schedule, since a skipped intake keeps its
        // planned time.
        shiftFoodActionTime(schedule);
        status = EventStatus.Skipped;
        takenDate = now;
    }

    public final void reset() {
        shiftFoodActionTime(schedule);
        // Past schedules become Missed and later ones Scheduled; the taken time is cleared.
        status = schedule.before(Calendar.getInstance().getTime()) ? EventStatus.Missed : EventStatus.Scheduled;
        takenDate = null;
    }

    public final void setSchedule(Date date) {
        Objects.toString(date);
        // Shifting has to come before the schedule is replaced, because it measures from the old
        // schedule or taken time.
        shiftFoodActionTime(date);
        schedule = date;

        // A moved event in the future is marked Deferred rather than Scheduled.
        status = schedule.before(Calendar.getInstance().getTime()) ? EventStatus.Missed : EventStatus.Deferred;
    }

    // keeps the distance between the intake and the food action when the intake moves to newDate
    public final void shiftFoodActionTime(Date newDate) {
        if (foodActionType != FoodActionType.NONE_FOOD_ACTION && foodActionType != FoodActionType.WHILE_FOOD_ACTION && foodActionDifferenceTime != null) {
            final Date checkDate = isTaken() ? takenDate : schedule;
            // With the intake at 08:00 and the food at 07:30 the difference is 30 minutes, so
            // moving the intake to 09:10 puts the food at 08:40; events with no food action or
            // food taken at the same time are not shifted.
            long timeDiff = checkDate.getTime() - foodActionDifferenceTime.getTime();
            final Calendar calendarFood = CommonUtils.getCalendarFromMillis(newDate.getTime() - timeDiff);
            CommonUtils.clearSeconds(calendarFood);
            foodActionDifferenceTime = calendarFood.getTime();
        }
    }
}
