/*
 * Defines the stored schedule of a medication or measurement course, mapped to columns with
 * ORMLite. Its dose times live in a foreign collection that syncTimes copies into the in-memory
 * times list, and most calculations read that list. addPeriod moves a calendar forward by one
 * course period according to the medication regime; getEndDate and isDueOn build on it to find the
 * last day and whether a day gets an intake once the course is auto-prolonged. updateStatus
 * compares dates and pending counts to set Active or Completed and writes the change through
 * createEvent, which subclasses supply.
 */
package app.schedule;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import app.ui.CommonUtils;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.enums.CustomDateDuration;
import com.meldaro.mrpillster.entities.enums.CycleType;
import com.meldaro.mrpillster.entities.enums.EventScheduleStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionTime;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public abstract class Course extends Entity {

    /**
     * A value of -1 marks a course not yet given an id, which is what isNew checks.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public int id = -1;

    @DatabaseField(columnName = "profile_id", foreign = true, foreignAutoRefresh = true, defaultValue = "-1")
    public Profile profile;

    /**
     * Filled by ORMLite on load; code reads times instead, and save writes times back into this
     * collection.
     */
    @ForeignCollectionField
    private Collection<EventScheduleTime> dbEventScheduleTimes = new ArrayList<>();

    /**
     * The yyyy-MM-dd format stores only the day, so any time of day is dropped on save.
     */
    @DatabaseField(columnName = "start_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    public Date startDate;

    @DatabaseField(columnName = "complete_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    public Date completeDate;

    @DatabaseField(columnName = "auto_prolong")
    public boolean autoProlong;

    @DatabaseField(columnName = "auto_prolong_count")
    public int autoProlongCount;

    @DatabaseField(columnName = "cycle_custom_template")
    public String cycleCustomTemplate;

    @DatabaseField(columnName = "cycle_type", dataType = DataType.ENUM_STRING)
    public CycleType cycleType;

    @DatabaseField(columnName = "medication_regime", canBeNull = false, dataType = DataType.ENUM_STRING)
    public MedicationRegime medicationRegime;

    @DatabaseField(columnName = "days_period")
    public int daysPeriod;

    @DatabaseField(columnName = "days_period_type", dataType = DataType.ENUM_STRING)
    public MedicationDaysCountType daysPeriodType;

    @DatabaseField(columnName = "medication_days_count")
    public int medicationDaysCount;

    @DatabaseField(columnName = "medication_days_count_type", dataType = DataType.ENUM_STRING)
    public MedicationDaysCountType medicationDaysCountType;

    /**
     * Holds day digits, Monday as 1 through Sunday as 7; isDueOn tests membership by looking for a
     * digit in the decimal text, so 135 means Monday, Wednesday and Friday.
     */
    @DatabaseField(columnName = "days_of_week")
    public int daysOfWeek;

    @DatabaseField(columnName = "remind_placebo")
    public boolean remindPlacebo;

    @DatabaseField(columnName = "food_action", canBeNull = false, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE_FOOD_ACTION")
    public FoodActionType foodActionType;

    @DatabaseField(columnName = "food_time", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    public FoodActionTime foodActionTime;

    @DatabaseField(columnName = "food_action_difference")
    public int foodActionDifference;

    @DatabaseField(columnName = "food_action_remind")
    public boolean foodActionRemind;

    @DatabaseField(columnName = "notes")
    public String notes;

    @DatabaseField(columnName = "status", canBeNull = false, dataType = DataType.ENUM_STRING, unknownEnumName = "Inactive")
    public EventScheduleStatus status;

    /**
     * Working copy of the dose times; at least one entry is needed by getFirstTime and copyTo,
     * which read index 0.
     */
    public final ArrayList<EventScheduleTime> times = new ArrayList<>();

    public boolean dirty = false;

    /**
     * At construction the foreign collection is still empty, so this normally leaves times empty
     * until syncTimes runs again after loading.
     */
    public Course() {
        syncTimes();
    }

    /**
     * The course row is saved first, then the collection is replaced with the current times and
     * each time is created or updated on its own.
     */
    public final void save() {
        com.bumptech.glide.e_2.a_5.saveCourse(this);

        dbEventScheduleTimes.clear();
        dbEventScheduleTimes.addAll(times);

        for (EventScheduleTime time : dbEventScheduleTimes) {
            final OrmLiteSqliteOpenHelper dbHelper = com.bumptech.glide.e_2.a_5;
            // A failed write drops only that one time; the loop goes on with the rest.
            try {
                dbHelper.getDao(EventScheduleTime.class).createOrUpdate(time);
            } catch (SQLException e) {
                // a time that cannot be stored is skipped
            }
        }
    }

    public abstract Entity createEvent();

    public final EventScheduleTime getFirstTime() {
        syncTimes();
        return times.get(0);
    }

    /**
     * Returns true only for a day after the stored complete date of an auto-prolonged course; the
     * end is first pushed forward period by period until it reaches the day, and start ends up at
     * the first day of the last added period.
     */
    public final boolean isDueOn(Calendar c) {
        syncTimes();
        final Calendar endTime = CommonUtils.getEndOfDayCalendar(completeDate);
        if (!autoProlong || !endTime.before(c)) {
            return false;
        }

        // prolong the course until it covers the given day
        final Calendar start = Calendar.getInstance();
        while (endTime.before(c)) {
            start.setTime(endTime.getTime());
            start.add(Calendar.DAY_OF_MONTH, 1);
            CommonUtils.clearTime(start);

            addPeriod(endTime);
        }

        // cases are the declaration order of MedicationRegime
        switch (medicationRegime.ordinal()) {
            case 0:
                return true;
            case 1:
                // Calendar counts Sunday as 1 and Monday as 2, so the day is mapped to Monday 1
                // through Sunday 7; a Tuesday gives 3 - 1 = 2, which matches if daysOfWeek
                // contains the digit 2.
                if (String.valueOf(getFirstTime().daysOfWeek).contains(String.valueOf(c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY ? c.get(Calendar.DAY_OF_WEEK) - 1 : 7))) {
                    return true;
                } else {
                    return false;
                }
            case 2:
                // Steps from the period start by daysPeriod units of daysPeriodType and matches
                // only when a step lands on exactly the same millisecond as c, so c must also have
                // its time cleared.
                while (!start.after(c)) {
                    if (c.getTimeInMillis() == start.getTimeInMillis()) {
                        return true;
                    }
                    CommonUtils.addDurationToCalendar(start, daysPeriodType, daysPeriod);
                }
                return false;
            case 3:
                // A placebo-reminding recipe is due on every day; otherwise the day counts only
                // when it falls inside the first part of the cycle counted from the period start.
                if (isRecipe() && remindPlacebo) {
                    return true;
                }
                final CustomDateDuration cycleDuration;
                if (cycleType == CycleType.Custom) {
                    cycleDuration = new CustomDateDuration(cycleCustomTemplate);
                } else {
                    cycleDuration = new CustomDateDuration(cycleType);
                }
                CommonUtils.addDurationToCalendar(start, cycleDuration.firstUnit, cycleDuration.firstCount);
                return c.before(start);
            default:
                throw new IllegalArgumentException("Unsupported medication regime: " + medicationRegime);
        }
    }

    /**
     * Counts from startDate; with auto-prolong, periods are added and autoProlongCount raised
     * until the end passes the current moment, and the final one-day step back makes the end the
     * last day included, so a 10-day course starting on day 1 ends on day 10.
     */
    public final Date getEndDate() {
        final Calendar endDate = Calendar.getInstance();
        endDate.setTime(startDate);

        if (autoProlong) {
            addPeriod(endDate);

            while (endDate.before(Calendar.getInstance())) {
                autoProlongCount++;
                addPeriod(endDate);
            }
        } else {
            addPeriod(endDate);
        }

        endDate.add(Calendar.DAY_OF_MONTH, -1);
        return endDate.getTime();
    }

    /**
     * Adds one period to cal in place; for the first three regimes the period is the sum of every
     * time's own day count, and for cycles it is both parts of the cycle.
     */
    public final void addPeriod(Calendar cal) {
        // cases are the declaration order of MedicationRegime
        switch (medicationRegime.ordinal()) {
            case 0:
            case 1:
            case 2:
                for (EventScheduleTime time : times) {
                    CommonUtils.addDurationToCalendar(cal, time.medicationDaysCountType, time.medicationDaysCount);
                }
                break;
            case 3:
                if (cycleType == CycleType.Custom) {
                    final CustomDateDuration cycleDuration = new CustomDateDuration(cycleCustomTemplate);
                    CommonUtils.addDurationToCalendar(cal, cycleDuration.firstUnit, cycleDuration.firstCount);
                    CommonUtils.addDurationToCalendar(cal, cycleDuration.secondUnit, cycleDuration.secondCount);
                } else {
                    // Preset cycles are always counted in days, so a cycle type with firstCount 21
                    // and secondCount 7 adds 28 days.
                    CommonUtils.addDurationToCalendar(cal, MedicationDaysCountType.Days, cycleType.firstCount + cycleType.secondCount);
                }
                break;
            default:
                throw new IllegalStateException("MedicationRegime is not supported: " + medicationRegime);
        }
    }

    public abstract boolean isRecipe();

    /**
     * Today is cleared to midnight, so a course whose complete date has passed, or whose pending
     * count is zero, becomes Completed unless it auto-prolongs.
     */
    public final void updateStatus() {
        final Calendar now = Calendar.getInstance();
        CommonUtils.clearTime(now);

        if (isRecipe()) {
            if (!autoProlong && (CommonUtils.getEndOfDayCalendar(completeDate).before(now) || com.bumptech.glide.e_2.a_5.countPendingMedications(id) == 0L)) {
                // The entity is written only when the status really changes, and createEvent is
                // cast to Recipe or MeasureSchedule according to isRecipe.
                if (status != EventScheduleStatus.Completed) {
                    status = EventScheduleStatus.Completed;
                    com.bumptech.glide.e_2.a_5.updateEntity((Recipe) createEvent(), Recipe.class);
                }
            } else {
                if (status != EventScheduleStatus.Active) {
                    status = EventScheduleStatus.Active;
                    com.bumptech.glide.e_2.a_5.updateEntity((Recipe) createEvent(), Recipe.class);
                }
            }
        } else {
            if (!autoProlong && (CommonUtils.getEndOfDayCalendar(completeDate).before(now) || com.bumptech.glide.e_2.a_5.countPendingMeasures(id) == 0L)) {
                if (status != EventScheduleStatus.Completed) {
                    status = EventScheduleStatus.Completed;
                    com.bumptech.glide.e_2.a_5.updateEntity((MeasureSchedule) createEvent(), MeasureSchedule.class);
                }
            } else {
                if (status != EventScheduleStatus.Active) {
                    status = EventScheduleStatus.Active;
                    com.bumptech.glide.e_2.a_5.updateEntity((MeasureSchedule) createEvent(), MeasureSchedule.class);
                }
            }
        }
    }

    public final boolean isCompleted() {
        return status == EventScheduleStatus.Completed;
    }

    public final boolean isNew() {
        return id == -1;
    }

    /**
     * Copies from the loaded collection only while times is empty, so edits already made to times
     * are not overwritten by a later call.
     */
    public final void syncTimes() {
        if (times.isEmpty()) {
            times.addAll(dbEventScheduleTimes);
        }
    }

    /**
     * Copies the settings but not the id, status, end date or dose times themselves; the target
     * starts now and its first time gets the same start, which needs at least one time in the
     * target.
     */
    public final void copyTo(Course evt) {
        evt.profile = profile;
        evt.cycleCustomTemplate = cycleCustomTemplate;
        evt.autoProlong = autoProlong;
        evt.medicationRegime = medicationRegime;
        evt.daysPeriod = daysPeriod;
        evt.daysPeriodType = daysPeriodType;
        evt.cycleType = cycleType;
        evt.remindPlacebo = remindPlacebo;
        evt.notes = notes;

        evt.foodActionType = foodActionType;
        evt.foodActionTime = foodActionTime;
        evt.foodActionDifference = foodActionDifference;
        evt.foodActionRemind = foodActionRemind;

        final Date now = Calendar.getInstance().getTime();
        evt.startDate = now;

        evt.syncTimes();
        evt.times.get(0).startDate = now;
    }
}
