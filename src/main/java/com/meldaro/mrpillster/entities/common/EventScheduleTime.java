/*
 * Persists one intake schedule: a period, up to twelve times of day, twenty-four dosage slots,
 * day-count settings, a start date and foreign links to a recipe and a measure schedule. getTimes
 * and getDosages expose the slots that the period's ordinal makes active, and for hourly periods
 * getTimes expands the time1 to time2 range into steps of period.count hours. initTimes lays out
 * default, evenly spaced times for the current period, and setTimes overwrites the slots from a
 * list or falls back to initTimes when it is empty. copy duplicates the schedule settings into a
 * new, unsaved instance.
 */
package com.meldaro.mrpillster.entities.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;
import com.meldaro.mrpillster.entities.enums.Period;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.schedule.Entity;

@DatabaseTable(tableName = "EventScheduleTimes")
public class EventScheduleTime extends Entity {

    /**
     * Stays -1 until the ORM generates an id on insert; copy leaves the duplicate at -1.
     */
    @SuppressWarnings("unused")
    @DatabaseField(columnName = "id", generatedId = true)
    public int id = -1;

    /**
     * Stored as the constant's name, but getTimes, getDosages and initTimes switch on its ordinal,
     * so both the names and the order of Period's constants decide how stored rows load and which
     * branch runs.
     */
    @DatabaseField(canBeNull = false, columnName = "period", dataType = DataType.ENUM_STRING)
    public Period period = Period.Once;

    @DatabaseField(columnName = "medication_days_count_type", dataType = DataType.ENUM_STRING)
    public MedicationDaysCountType medicationDaysCountType = MedicationDaysCountType.Days;

    /**
     * Defaults to 10 and is read together with medicationDaysCountType.
     */
    @DatabaseField(columnName = "medication_days_count")
    public int medicationDaysCount = 10;

    @DatabaseField(columnName = "days_of_week")
    public int daysOfWeek;

    /**
     * Only the time of day is written, as HH:mm:ss text, so the date part of a loaded value is not
     * the date that was saved. For hourly periods time1 and time2 hold the range start and end;
     * otherwise time1 to time12 are single intake times.
     */
    @DatabaseField(columnName = "time_1", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time1;

    /**
     * Returns null for an index past the end, which is how setTimes clears slots the list does not
     * cover.
     */
    public static Date getTimeAt(int i, List<Date> times) {
        if (i < times.size()) {
            return times.get(i);
        }
        return null;
    }

    @DatabaseField(columnName = "time_2", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time2;
    @DatabaseField(columnName = "time_3", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    private Date time3;
    @DatabaseField(columnName = "time_4", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    private Date time4;
    @DatabaseField(columnName = "time_5", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    private Date time5;
    @DatabaseField(columnName = "time_6", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    private Date time6;
    @DatabaseField(columnName = "time_7", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    private Date time7;
    @DatabaseField(columnName = "time_8", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    private Date time8;
    @DatabaseField(columnName = "time_9", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    private Date time9;
    @DatabaseField(columnName = "time_10", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    private Date time10;
    @DatabaseField(columnName = "time_11", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    private Date time11;
    @DatabaseField(columnName = "time_12", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    private Date time12;

    /**
     * There are twenty-four dosage slots against twelve time slots because an hourly range can
     * expand into more occurrences than there are time fields. Each defaults to 1, the same value
     * getDosage returns for an unknown index.
     */
    @DatabaseField(columnName = "dosage_time_1")
    private float dosage1 = 1f;
    @DatabaseField(columnName = "dosage_time_2")
    private float dosage2 = 1f;
    @DatabaseField(columnName = "dosage_time_3")
    private float dosage3 = 1f;
    @DatabaseField(columnName = "dosage_time_4")
    private float dosage4 = 1f;
    @DatabaseField(columnName = "dosage_time_5")
    private float dosage5 = 1f;
    @DatabaseField(columnName = "dosage_time_6")
    private float dosage6 = 1f;
    @DatabaseField(columnName = "dosage_time_7")
    private float dosage7 = 1f;
    @DatabaseField(columnName = "dosage_time_8")
    private float dosage8 = 1f;
    @DatabaseField(columnName = "dosage_time_9")
    private float dosage9 = 1f;
    @DatabaseField(columnName = "dosage_time_10")
    private float dosage10 = 1f;
    @DatabaseField(columnName = "dosage_time_11")
    private float dosage11 = 1f;
    @DatabaseField(columnName = "dosage_time_12")
    private float dosage12 = 1f;
    @DatabaseField(columnName = "dosage_time_13")
    private float dosage13 = 1f;
    @DatabaseField(columnName = "dosage_time_14")
    private float dosage14 = 1f;
    @DatabaseField(columnName = "dosage_time_15")
    private float dosage15 = 1f;
    @DatabaseField(columnName = "dosage_time_16")
    private float dosage16 = 1f;
    @DatabaseField(columnName = "dosage_time_17")
    private float dosage17 = 1f;
    @DatabaseField(columnName = "dosage_time_18")
    private float dosage18 = 1f;
    @DatabaseField(columnName = "dosage_time_19")
    private float dosage19 = 1f;
    @DatabaseField(columnName = "dosage_time_20")
    private float dosage20 = 1f;
    @DatabaseField(columnName = "dosage_time_21")
    private float dosage21 = 1f;
    @DatabaseField(columnName = "dosage_time_22")
    private float dosage22 = 1f;
    @DatabaseField(columnName = "dosage_time_23")
    private float dosage23 = 1f;
    @DatabaseField(columnName = "dosage_time_24")
    public float dosage24 = 1f;

    /**
     * Stored as a full date string, unlike the time columns, which keep only the time of day.
     */
    @DatabaseField(columnName = "start_date", dataType = DataType.DATE_STRING)
    public Date startDate;
    /**
     * foreignAutoRefresh makes the ORM load the linked Recipe row whenever this row is read, not
     * just its id.
     */
    @DatabaseField(columnName = "recipe_id", foreign = true, defaultValue = "-1", foreignAutoRefresh = true)
    public Recipe recipe;
    @DatabaseField(columnName = "measure_schedule_id", foreign = true, defaultValue = "-1", foreignAutoRefresh = true)
    public MeasureSchedule measureSchedule;

    /**
     * Gives every new instance default times for its default period.
     */
    public EventScheduleTime() {
        initTimes(null, null);
    }

    /**
     * The id stays -1 and startDate, recipe and measureSchedule are not carried over, so the
     * result is an unsaved schedule. Date objects are shared by reference with this one, and the
     * default times set by the constructor are overwritten right after.
     */
    public final EventScheduleTime copy() {
        EventScheduleTime schedule = new EventScheduleTime();
        schedule.period = period;

        schedule.time1 = time1;
        schedule.time2 = time2;
        schedule.time3 = time3;
        schedule.time4 = time4;
        schedule.time5 = time5;
        schedule.time6 = time6;
        schedule.time7 = time7;
        schedule.time8 = time8;
        schedule.time9 = time9;
        schedule.time10 = time10;
        schedule.time11 = time11;
        schedule.time12 = time12;

        schedule.dosage1 = dosage1;
        schedule.dosage2 = dosage2;
        schedule.dosage3 = dosage3;
        schedule.dosage4 = dosage4;
        schedule.dosage5 = dosage5;
        schedule.dosage6 = dosage6;
        schedule.dosage7 = dosage7;
        schedule.dosage8 = dosage8;
        schedule.dosage9 = dosage9;
        schedule.dosage10 = dosage10;
        schedule.dosage11 = dosage11;
        schedule.dosage12 = dosage12;
        schedule.dosage13 = dosage13;
        schedule.dosage14 = dosage14;
        schedule.dosage15 = dosage15;
        schedule.dosage16 = dosage16;
        schedule.dosage17 = dosage17;
        schedule.dosage18 = dosage18;
        schedule.dosage19 = dosage19;
        schedule.dosage20 = dosage20;
        schedule.dosage21 = dosage21;
        schedule.dosage22 = dosage22;
        schedule.dosage23 = dosage23;
        schedule.dosage24 = dosage24;

        schedule.medicationDaysCountType = medicationDaysCountType;
        schedule.medicationDaysCount = medicationDaysCount;
        schedule.daysOfWeek = daysOfWeek;

        return schedule;
    }

    // ordinals 0-11: a fixed number of times per day, 12-18: every few hours within a range
    public final List<Date> getTimes() {
        // For ordinals 0 to 11 the list has ordinal + 1 entries taken in slot order, with null for
        // any slot never set; Arrays.asList returns a fixed-size list, so callers cannot add to it
        // or remove from it.
        switch (period.ordinal()) {
            case 0:
                return Arrays.asList(time1);
            case 1:
                return Arrays.asList(time1, time2);
            case 2:
                return Arrays.asList(time1, time2, time3);
            case 3:
                return Arrays.asList(time1, time2, time3, time4);
            case 4:
                return Arrays.asList(time1, time2, time3, time4, time5);
            case 5:
                return Arrays.asList(time1, time2, time3, time4, time5, time6);
            case 6:
                return Arrays.asList(time1, time2, time3, time4, time5,
                        time6, time7);
            case 7:
                return Arrays.asList(time1, time2, time3, time4, time5,
                        time6, time7, time8);
            case 8:
                return Arrays.asList(time1, time2, time3, time4, time5,
                        time6, time7, time8, time9);
            case 9:
                return Arrays.asList(time1, time2, time3, time4, time5,
                        time6, time7, time8, time9, time10);
            case 10:
                return Arrays.asList(time1, time2, time3, time4, time5,
                        time6, time7, time8, time9, time10, time11);
            case 11:
                return Arrays.asList(time1, time2, time3, time4, time5,
                        time6, time7, time8, time9, time10, time11, time12);

            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                // In this branch period.count is a step in hours, not a number of doses.
                if (!period.hourly) {
                    throw new IllegalStateException("getEveryRangeDates is not applicable for " + period.id);
                }

                Calendar maxCal = Calendar.getInstance();
                maxCal.setTime(time2);
                Calendar minCal = Calendar.getInstance();
                minCal.setTime(time1);
                // An end earlier than the start is read as a range that crosses midnight.
                if (maxCal.before(minCal)) {
                    maxCal.add(Calendar.DATE, 1); //next day
                }

                // Starts at the range start and keeps every step of period.count hours up to and
                // including the end. With time1 22:00, time2 06:00 and a step of 4, the end moves
                // to the next day and the result is 22:00, 02:00 and 06:00; the next step, 10:00,
                // is past the end and stops the loop.
                List<Date> dates = new ArrayList<>();
                dates.add(minCal.getTime());
                minCal.add(Calendar.HOUR_OF_DAY, period.count);
                while (!maxCal.before(minCal)) {
                    dates.add(minCal.getTime());
                    minCal.add(Calendar.HOUR_OF_DAY, period.count);
                }
                return dates;

            default:
                throw new IllegalArgumentException("Invalid period for medication time: " + period);
        }
    }

    /**
     * Index 0 maps to dosage1 and 23 to dosage24; any other index returns 1, the default dose.
     */
    public final float getDosage(int i) {
        switch (i) {
            case 0:
                return dosage1;
            case 1:
                return dosage2;
            case 2:
                return dosage3;
            case 3:
                return dosage4;
            case 4:
                return dosage5;
            case 5:
                return dosage6;
            case 6:
                return dosage7;
            case 7:
                return dosage8;
            case 8:
                return dosage9;
            case 9:
                return dosage10;
            case 10:
                return dosage11;
            case 11:
                return dosage12;
            case 12:
                return dosage13;
            case 13:
                return dosage14;
            case 14:
                return dosage15;
            case 15:
                return dosage16;
            case 16:
                return dosage17;
            case 17:
                return dosage18;
            case 18:
                return dosage19;
            case 19:
                return dosage20;
            case 20:
                return dosage21;
            case 21:
                return dosage22;
            case 22:
                return dosage23;
            case 23:
                return dosage24;
            default:
                return 1;
        }
    }

    /**
     * Fixed periods return ordinal + 1 dosages, the same length as getTimes; hourly periods always
     * return all 24, however many times getTimes yields.
     */
    public final List<Float> getDosages() {
        switch (period.ordinal()) {
            case 0:
                return Arrays.asList(dosage1);
            case 1:
                return Arrays.asList(dosage1, dosage2);
            case 2:
                return Arrays.asList(dosage1, dosage2, dosage3);
            case 3:
                return Arrays.asList(dosage1, dosage2, dosage3, dosage4);
            case 4:
                return Arrays.asList(dosage1, dosage2, dosage3, dosage4, dosage5);
            case 5:
                return Arrays.asList(dosage1, dosage2, dosage3, dosage4, dosage5, dosage6);
            case 6:
                return Arrays.asList(dosage1, dosage2, dosage3, dosage4, dosage5, dosage6, dosage7);
            case 7:
                return Arrays.asList(dosage1, dosage2, dosage3, dosage4, dosage5, dosage6, dosage7, dosage8);
            case 8:
                return Arrays.asList(dosage1, dosage2, dosage3, dosage4, dosage5, dosage6, dosage7, dosage8, dosage9);
            case 9:
                return Arrays.asList(dosage1, dosage2, dosage3, dosage4, dosage5, dosage6, dosage7, dosage8, dosage9, dosage10);
            case 10:
                return Arrays.asList(dosage1, dosage2, dosage3, dosage4, dosage5, dosage6, dosage7, dosage8, dosage9,
                        dosage10, dosage11);
            case 11:
                return Arrays.asList(dosage1, dosage2, dosage3, dosage4, dosage5, dosage6, dosage7, dosage8, dosage9,
                        dosage10, dosage11, dosage12);
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return Arrays.asList(dosage1, dosage2, dosage3, dosage4, dosage5, dosage6, dosage7, dosage8, dosage9,
                        dosage10, dosage11, dosage12, dosage13, dosage14, dosage15, dosage16, dosage17, dosage18,
                        dosage19, dosage20, dosage21, dosage22, dosage23, dosage24);

            default:
                throw new IllegalArgumentException("Invalid period for medication time: " + period);
        }
    }

    /**
     * Uses the same index mapping as getDosage; an index outside 0 to 23 changes nothing.
     */
    public final void setDosage(float value, int order) {
        switch (order) {
            case 0:
                dosage1 = value;
                break;
            case 1:
                dosage2 = value;
                break;
            case 2:
                dosage3 = value;
                break;
            case 3:
                dosage4 = value;
                break;
            case 4:
                dosage5 = value;
                break;
            case 5:
                dosage6 = value;
                break;
            case 6:
                dosage7 = value;
                break;
            case 7:
                dosage8 = value;
                break;
            case 8:
                dosage9 = value;
                break;
            case 9:
                dosage10 = value;
                break;
            case 10:
                dosage11 = value;
                break;
            case 11:
                dosage12 = value;
                break;
            case 12:
                dosage13 = value;
                break;
            case 13:
                dosage14 = value;
                break;
            case 14:
                dosage15 = value;
                break;
            case 15:
                dosage16 = value;
                break;
            case 16:
                dosage17 = value;
                break;
            case 17:
                dosage18 = value;
                break;
            case 18:
                dosage19 = value;
                break;
            case 19:
                dosage20 = value;
                break;
            case 20:
                dosage21 = value;
                break;
            case 21:
                dosage22 = value;
                break;
            case 22:
                dosage23 = value;
                break;
            case 23:
                dosage24 = value;
                break;
            default:
                break;
        }
    }

    /**
     * Resets the time slots for the current period from the optional bounds t1 and t2. Slots 3 to
     * 12 are cleared first, and the bounds sit in time1 and time2 until the switch overwrites
     * them.
     */
    public final void initTimes(Date t1, Date t2) {

        time3 = time4 = time5 = time6 = time7 = time8 = time9 = time10 = time11 = time12 = null;
        time1 = t1;
        time2 = t2;

        // Only the hour of each bound is used; without bounds, hourly periods span 0 to 23 and
        // others 8 to 24. The step is the integer share of that span over count - 1 gaps: from 8
        // to 24 with count 4 it is 16 / 3 = 5, giving hours 8, 13, 18 and 23. A count of 1 or less
        // gives a step of 0.
        int startTime = time1 == null ? (period.isHourly() ? 0 : 8) : time1.getHours();
        int endTime = time2 == null ? (period.isHourly() ? 23 : 24) : time2.getHours();
        int count = period.count;
        int difference = count > 1 ? (endTime - startTime) / (count - 1) : 0;

        // The calendar keeps today's date at hour 0 and takes the minutes of t1 when t1 is given,
        // so every generated slot shares that minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, time1 == null ? 0 : time1.getMinutes());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // cases 11 down to 2 fall through to fill all times of the day
        switch (period.ordinal()) {
            case 0:
                // Ordinal 0 always lands on 12:00 and ordinal 1 on 12:00 and 18:00; the bound
                // hours are ignored and only t1's minutes apply.
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                time1 = calendar.getTime();
                break;
            case 1:
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                time1 = calendar.getTime();
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                time2 = calendar.getTime();
                break;
            // Falling through from the highest slot down to case 2 fills time1 to time(N + 1) for
            // ordinal N. An hour of 24, reached when count - 1 divides the span evenly, is
            // accepted by the lenient Calendar and rolls to 00:00 of the next day.
            case 11:
                calendar.set(Calendar.HOUR_OF_DAY, startTime + 11 * difference);
                time12 = calendar.getTime();
            case 10:
                calendar.set(Calendar.HOUR_OF_DAY, startTime + 10 * difference);
                time11 = calendar.getTime();
            case 9:
                calendar.set(Calendar.HOUR_OF_DAY, startTime + 9 * difference);
                time10 = calendar.getTime();
            case 8:
                calendar.set(Calendar.HOUR_OF_DAY, startTime + 8 * difference);
                time9 = calendar.getTime();
            case 7:
                calendar.set(Calendar.HOUR_OF_DAY, startTime + 7 * difference);
                time8 = calendar.getTime();
            case 6:
                calendar.set(Calendar.HOUR_OF_DAY, startTime + 6 * difference);
                time7 = calendar.getTime();
            case 5:
                calendar.set(Calendar.HOUR_OF_DAY, startTime + 5 * difference);
                time6 = calendar.getTime();
            case 4:
                calendar.set(Calendar.HOUR_OF_DAY, startTime + 4 * difference);
                time5 = calendar.getTime();
            case 3:
                calendar.set(Calendar.HOUR_OF_DAY, startTime + 3 * difference);
                time4 = calendar.getTime();
            case 2:
                calendar.set(Calendar.HOUR_OF_DAY, startTime);
                time1 = calendar.getTime();
                calendar.set(Calendar.HOUR_OF_DAY, startTime + difference);
                time2 = calendar.getTime();
                calendar.set(Calendar.HOUR_OF_DAY, startTime + 2 * difference);
                time3 = calendar.getTime();
                break;

            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                // Hourly periods keep only the range, the start hour in time1 and the end hour in
                // time2, which getTimes later expands.
                calendar.set(Calendar.HOUR_OF_DAY, startTime);
                time1 = calendar.getTime();
                calendar.set(Calendar.HOUR_OF_DAY, endTime);
                time2 = calendar.getTime();
                break;

            default:
                throw new IllegalArgumentException("Invalid period for medication time: " + period);
        }
    }

    public final void setTimes(List<Date> times) {
        // An empty list falls back to the period's default times.
        if (times.isEmpty()) {
            initTimes(null, null);
        } else {
            // Entries fill the slots in order; slots past the end of the list become null and
            // entries beyond the twelfth are dropped. For hourly periods getTimes reads only time1
            // and time2.
            time1 = getTimeAt(0, times);
            time2 = getTimeAt(1, times);
            time3 = getTimeAt(2, times);
            time4 = getTimeAt(3, times);
            time5 = getTimeAt(4, times);
            time6 = getTimeAt(5, times);
            time7 = getTimeAt(6, times);
            time8 = getTimeAt(7, times);
            time9 = getTimeAt(8, times);
            time10 = getTimeAt(9, times);
            time11 = getTimeAt(10, times);
            time12 = getTimeAt(11, times);
        }
    }
}
