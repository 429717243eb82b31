/*
 * Stores one prescription of a medicine for a profile in the Recipes table, with its regime,
 * dosage and food settings. advanceByRegime moves a date forward by one regime span;
 * computeEndDate uses it to find the inclusive last day and count prolongations, and isActiveOn
 * uses it to walk spans past completeDate for auto-prolonged recipes. updateStatus checks the
 * complete date and the medication count from the database to switch between Active and Completed,
 * saving only when the status changes.
 */
package com.meldaro.mrpillster.entities.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.entities.enums.CustomDateDuration;
import com.meldaro.mrpillster.entities.enums.CycleType;
import com.meldaro.mrpillster.entities.enums.FoodActionTime;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;
import com.meldaro.mrpillster.entities.enums.RecipeStatus;
import com.meldaro.mrpillster.util.DateUtils;
import com.meldaro.mrpillster.util.MedicationUtils;

import java.util.Calendar;
import java.util.Date;

@DatabaseTable(tableName = "Recipes")
public class Recipe extends BaseEntity {

    @DatabaseField(columnName = "id", generatedId = true)
    public int id = -1;

    /**
     * The linked row is loaded along with the recipe; -1 is the column default when no profile is
     * linked.
     */
    @DatabaseField(columnName = "profile_id", defaultValue = "-1", foreign = true, foreignAutoRefresh = true)
    public Profile profile;

    @DatabaseField(columnName = "medicine_id", defaultValue = "-1", foreign = true, foreignAutoRefresh = true)
    public Medicine medicine;

    @DatabaseField(columnName = "notes")
    public String notes;

    @DatabaseField(columnName = "start_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    public Date startDate;

    @DatabaseField(columnName = "complete_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    public Date completeDate;

    @DatabaseField(columnName = "medication_regime", canBeNull = false, dataType = DataType.ENUM_STRING)
    public MedicationRegime medicationRegime;

    // days of week as decimal digits
    @DatabaseField(columnName = "days_of_week")
    public int daysOfWeek;

    @DatabaseField(columnName = "medication_days_count")
    public int medicationDaysCount;

    @DatabaseField(columnName = "medication_days_count_type", dataType = DataType.ENUM_STRING)
    public MedicationDaysCountType medicationDaysCountType;

    @DatabaseField(columnName = "days_period")
    public int daysPeriod;

    @DatabaseField(columnName = "days_period_type", dataType = DataType.ENUM_STRING)
    public MedicationDaysCountType daysPeriodType;

    @DatabaseField(columnName = "cycle_type", dataType = DataType.ENUM_STRING)
    public CycleType cycleType;

    @DatabaseField(columnName = "cycle_custom_template")
    public String cycleCustomTemplate;

    @DatabaseField(columnName = "remind_placebo")
    public boolean remindPlacebo;

    /**
     * A stored name that matches no RecipeStatus constant is read as Inactive; new objects start
     * as Active.
     */
    @DatabaseField(columnName = "status", canBeNull = false, dataType = DataType.ENUM_STRING, unknownEnumName = "Inactive")
    public RecipeStatus status = RecipeStatus.Active;

    @DatabaseField(columnName = "dosage")
    public float dosage;

    @DatabaseField(columnName = "dosage_measure_id", defaultValue = "-1", foreign = true, foreignAutoRefresh = true)
    public Measure measure;

    @DatabaseField(columnName = "food_action_remind")
    public boolean foodActionRemind;

    @DatabaseField(columnName = "food_action", canBeNull = false, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE_FOOD_ACTION")
    public FoodActionType foodActionType;

    @DatabaseField(columnName = "food_time", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    public FoodActionTime foodActionTime;

    @DatabaseField(columnName = "food_action_difference")
    public int foodActionDifference;

    /**
     * It has no DatabaseField, so it is not written to this table; the times are stored in their
     * own table, keyed by recipe id.
     */
    public MedicationTime medicationTime;

    @DatabaseField(columnName = "auto_prolong")
    public boolean autoProlong;

    @DatabaseField(columnName = "auto_prolong_count")
    public int autoProlongCount;

    /**
     * End is startDate plus one regime span, minus one day so the end date is inclusive. For
     * example, 10 days from day 1 ends on day 10. With autoProlong, whole spans are added until
     * the end is no longer before now. autoProlongCount is set to the number of spans added after
     * the first.
     */
    public final Date computeEndDate() {
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(startDate);
        if (autoProlong) {
            autoProlongCount = 0;
            advanceByRegime(endDate);
            // The comparison is against the current moment; before the final step back one day,
            // endDate is the day after the last day, so once that last day has passed another span
            // is added.
            while (endDate.before(Calendar.getInstance())) {
                autoProlongCount++;
                advanceByRegime(endDate);
            }
        } else {
            advanceByRegime(endDate);
        }
        endDate.add(Calendar.DATE, -1);
        return endDate.getTime();
    }

    /**
     * Moves the given calendar forward in place. Example: a fixed cycle with 21 active and 7 break
     * days moves the date 28 days, while a Custom cycle adds the template's two parts in turn. Any
     * regime outside these four throws IllegalStateException.
     */
    public final void advanceByRegime(Calendar date) {
        switch (medicationRegime) {
            case EveryDay:
            case CertainDays:
            case Period:
                MedicationUtils.addPeriod(date, medicationDaysCountType, medicationDaysCount);
                break;
            case Cycle:
                if (cycleType == CycleType.Custom) {
                    CustomDateDuration templateHelper = new CustomDateDuration(cycleCustomTemplate);
                    MedicationUtils.addPeriod(date, templateHelper.firstUnit, templateHelper.firstCount);
                    MedicationUtils.addPeriod(date, templateHelper.secondUnit, templateHelper.secondCount);
                } else {
                    MedicationUtils.addPeriod(date, MedicationDaysCountType.Days, cycleType.activeDays + cycleType.breakDays);
                }
                break;
            default:
                throw new IllegalStateException("MedicationRegime is not supported: " + medicationRegime);
        }
    }

    /**
     * Completion needs autoProlong off and either a complete date before today's midnight or no
     * medications counted for this id; otherwise the recipe becomes Active. It saves only on a
     * real change, so repeated calls do not rewrite the row.
     */
    public final void updateStatus() {
        final Calendar today = Calendar.getInstance();
        // Clearing the time makes today midnight, so a complete date of today at midnight is not
        // before it and the recipe stays Active through its last day.
        DateUtils.clearTime(today);
        if (!autoProlong && (DateUtils.toCalendar(completeDate).before(today) || DatabaseManager.helper.countMedications(id) == 0L)) {
            if (status != RecipeStatus.Completed) {
                status = RecipeStatus.Completed;
                DatabaseManager.helper.save(this, Recipe.class);
            }
        } else if (status != RecipeStatus.Active) {
            status = RecipeStatus.Active;
            DatabaseManager.helper.save(this, Recipe.class);
        }
    }

    public final boolean isCompleted() {
        return status == RecipeStatus.Completed;
    }

    /**
     * True until the first save, since -1 is the id value before the database generates one.
     */
    public final boolean isNew() {
        return id == -1;
    }

    /**
     * Checks if current recipe should be active at given date
     */
    public final boolean isActiveOn(Calendar date) {
        // calendar used as temp date which changes while searching
        final Calendar startDate = DateUtils.toCalendar(this.completeDate);

        // The startDate above begins at completeDate; tempEnd will hold the day after the last
        // span start that is still before date.
        Calendar tempEnd = Calendar.getInstance();
        // Only auto-prolonged recipes with completeDate before date go on; any other case returns
        // false without checking the regime.
        if (autoProlong && startDate.before(date)) {
            // Each pass records the day after the current span start, with the time cleared, then
            // moves on one span; the loop stops at the first span start that is not before date.
            while (startDate.before(date)) {
                tempEnd.setTime(startDate.getTime());
                tempEnd.add(Calendar.DAY_OF_MONTH, 1);
                DateUtils.clearTime(tempEnd);
                advanceByRegime(startDate);
            }

        } else {
            return false;
        }

        boolean isActive;
        switch (medicationRegime) {
            case EveryDay:
                isActive = true;
                break;
            case Cycle:
                if (!remindPlacebo) {
                    // check if is at active days of cycle
                    CustomDateDuration durationHelper;
                    if (cycleType == CycleType.Custom) {
                        durationHelper = new CustomDateDuration(cycleCustomTemplate);
                    } else {
                        durationHelper = new CustomDateDuration(cycleType);
                    }
                    // Adding the first part of the duration to tempEnd marks where the active days
                    // end, so only dates before it count as active.
                    MedicationUtils.addPeriod(tempEnd, durationHelper.firstUnit, durationHelper.firstCount);
                    isActive = date.before(tempEnd);
                } else {
                    isActive = true;
                }
                break;
            case CertainDays: {
                // daysOfWeek is read as decimal digits: for 135, days 1, 3 and 5 match because
                // their digit appears in the string.
                int dayOfWeek = DateUtils.getDayOfWeek(date);
                isActive = String.valueOf(this.daysOfWeek).contains(String.valueOf(dayOfWeek));
            }
            break;
            case Period: {
                isActive = false;
                // Steps tempEnd by daysPeriod units until it passes date; only an exact
                // millisecond match counts, so date needs the same cleared time of day as tempEnd.
                while (!tempEnd.after(date)) {
                    if (date.getTimeInMillis() == tempEnd.getTimeInMillis()) {
                        // date is hit
                        isActive = true;
                        break;
                    }
                    // next date iteration
                    MedicationUtils.addPeriod(tempEnd, daysPeriodType, daysPeriod);
                }
            }
            break;
            default:
                throw new IllegalArgumentException("Unsupported medication regime: " + medicationRegime);
        }

        return isActive;
    }

}
