/*
 * Holds up to twelve daily dose times for one recipe and the period that decides how many of them
 * count. setTimes fills the slots from a start and an end time: fixed counts are spread evenly
 * between the two hours, while hourly periods keep only the start and the end. getTimes reads them
 * back as a list, either the first slots for a fixed count or, for hourly periods, a series built
 * by stepping from start to end. Because setTimes reads period, period must be set before calling
 * it, or the slots are laid out for the old period.
 */
package com.meldaro.mrpillster.entities.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meldaro.mrpillster.entities.enums.Period;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "MedicationTimes")
public class MedicationTime extends BaseEntity {

    /**
     * The recipe's id is this table's own primary key, so each recipe has at most one row of
     * times.
     */
    @DatabaseField(columnName = "recipe_id", id = true)
    public int recipeId;

    @DatabaseField(columnName = "period", canBeNull = false, dataType = DataType.ENUM_STRING)
    public Period period = Period.Once;

    /**
     * Only the time of day is stored, as HH:mm:ss text, so the date part is lost on save; the
     * other eleven time columns follow the same rule.
     */
    @DatabaseField(columnName = "time_1", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time1;

    @DatabaseField(columnName = "time_2", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time2;

    @DatabaseField(columnName = "time_3", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time3;

    @DatabaseField(columnName = "time_4", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time4;

    @DatabaseField(columnName = "time_5", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time5;

    @DatabaseField(columnName = "time_6", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time6;

    @DatabaseField(columnName = "time_7", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time7;

    @DatabaseField(columnName = "time_8", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time8;

    @DatabaseField(columnName = "time_9", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time9;

    @DatabaseField(columnName = "time_10", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time10;

    @DatabaseField(columnName = "time_11", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time11;

    @DatabaseField(columnName = "time_12", dataType = DataType.DATE_STRING, format = "HH:mm:ss")
    public Date time12;

    /**
     * period is still Once here, so time1 becomes today's 12:00 and every other slot stays null.
     */
    public MedicationTime() {
        setTimes(null, null);
    }

    /**
     * Returns null instead of throwing when position is past the end of the list, so callers can
     * ask for any slot index.
     */
    public static Date getTimeAt(List<Date> times, int position) {
        return position < times.size() ? times.get(position) : null;
    }

    /**
     * For fixed counts the result is a fixed-size view from Arrays.asList, so adding to or
     * removing from it throws UnsupportedOperationException, and it holds null for any slot never
     * set.
     */
    public final List<Date> getTimes() {
        List<Date> result;
        switch (period) {
            case Once:
                result = Arrays.asList(time1);
                break;
            case Twice:
                result = Arrays.asList(time1, time2);
                break;
            case Thrice:
                result = Arrays.asList(time1, time2, time3);
                break;
            case FourTimes:
                result = Arrays.asList(time1, time2, time3, time4);
                break;
            case FiveTimes:
                result = Arrays.asList(time1, time2, time3, time4, time5);
                break;
            case SixTimes:
                result = Arrays.asList(time1, time2, time3, time4, time5, time6);
                break;
            case SevenTimes:
                result = Arrays.asList(time1, time2, time3, time4, time5, time6, time7);
                break;
            case EightTimes:
                result = Arrays.asList(time1, time2, time3, time4, time5, time6, time7, time8);
                break;
            case NineTimes:
                result = Arrays.asList(time1, time2, time3, time4, time5, time6, time7, time8, time9);
                break;
            case TenTimes:
                result = Arrays.asList(time1, time2, time3, time4, time5, time6, time7, time8, time9, time10);
                break;
            case ElevenTimes:
                result = Arrays.asList(time1, time2, time3, time4, time5, time6, time7, time8, time9, time10, time11);
                break;
            case TwelveTimes:
                result = Arrays.asList(time1, time2, time3, time4, time5, time6, time7, time8, time9, time10, time11, time12);
                break;
            case EveryOneHour:
            case EveryTwoHours:
            case EveryThreeHours:
            case EveryFourHours:
            case EverySixHours:
            case EveryEightHours:
            case EveryTwelveHours:
                result = new ArrayList<Date>();
                if (!period.hourly) {
                    throw new IllegalStateException("getEveryRangeDates is not applicable for " + period.index);
                }
                // Hourly periods treat time1 as the first dose and time2 as the last allowed one,
                // stepping by period.count hours.
                final Calendar endDate = Calendar.getInstance();
                endDate.setTime(time2);
                final Calendar dateFor = Calendar.getInstance();
                dateFor.setTime(time1);
                if (endDate.before(dateFor)) // If end time after midnight - extend to one more day
                {
                    // Example: start 22:00 and end 06:00 on the same day; the end moves to the
                    // next day, so the range crosses midnight instead of being empty.
                    endDate.add(Calendar.DAY_OF_MONTH, 1);
                }
                result.add(dateFor.getTime());
                dateFor.add(Calendar.HOUR_OF_DAY, period.count);
                // The end is inclusive, so a step landing exactly on it is kept: stepping 4 hours
                // from 22:00 to 06:00 gives 22:00, 02:00 and 06:00, and 10:00 ends the loop.
                while (!endDate.before(dateFor)) {
                    result.add(dateFor.getTime());
                    dateFor.add(Calendar.HOUR_OF_DAY, period.count);
                }
                break;
            default:
                throw new IllegalArgumentException("Invalid period for medication time: " + period);
        }

        return result;
    }

    /**
     * The minute of start is used for every computed time, and a null start or end falls back to
     * hour 8 or 22.
     */
    public final void setTimes(Date start, Date end) {

        // Clearing every slot first means slots above the new period's count keep no values from
        // an earlier layout.
        time1 = time2 = time3 = time4 = time5 = time6 = time7 = time8 = time9 = time10 = time11 = time12 = null;

        time1 = start;
        time2 = end;

        final int startHour = time1 == null ? 8 : time1.getHours();
        final int endHour = time2 == null ? 22 : time2.getHours();

        // hours interval between medication periods
        final int interval = period.count > 1
                                ? ((endHour - startHour) / (period.count - 1))
                                : 0;

        // The calendar starts from today, so computed times carry today's date. interval is in
        // whole hours by integer division: if period.count is 4, hours 8 to 22 give 14 / 3 = 4, so
        // doses fall at 8, 12, 16 and 20.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, time1 == null ? 0 : time1.getMinutes());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Once and Twice ignore the interval and use fixed hours, though the minute still comes
        // from start.
        switch (period) {
            case Once:
                // at 12:00
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                time1 = calendar.getTime();
                break;
            case Twice:
                // at 12:00 and 18:00
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                time1 = calendar.getTime();
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                time2 = calendar.getTime();
                break;
            // each case falls through to fill all lower times as well
            case TwelveTimes:
                // Calendar is lenient by default, so an hour past 23 rolls into the next day
                // instead of failing. With hours 8 to 22 and a count of 12, interval is 14 / 11 =
                // 1, so time12 lands at 19.
                calendar.set(Calendar.HOUR_OF_DAY, startHour + interval * 11);
                time12 = calendar.getTime();
            case ElevenTimes:
                calendar.set(Calendar.HOUR_OF_DAY, startHour + interval * 10);
                time11 = calendar.getTime();
            case TenTimes:
                calendar.set(Calendar.HOUR_OF_DAY, startHour + interval * 9);
                time10 = calendar.getTime();
            case NineTimes:
                calendar.set(Calendar.HOUR_OF_DAY, startHour + interval * 8);
                time9 = calendar.getTime();
            case EightTimes:
                calendar.set(Calendar.HOUR_OF_DAY, startHour + interval * 7);
                time8 = calendar.getTime();
            case SevenTimes:
                calendar.set(Calendar.HOUR_OF_DAY, startHour + interval * 6);
                time7 = calendar.getTime();
            case SixTimes:
                calendar.set(Calendar.HOUR_OF_DAY, startHour + interval * 5);
                time6 = calendar.getTime();
            case FiveTimes:
                calendar.set(Calendar.HOUR_OF_DAY, startHour + interval * 4);
                time5 = calendar.getTime();
            case FourTimes:
                calendar.set(Calendar.HOUR_OF_DAY, startHour + interval * 3);
                time4 = calendar.getTime();
            // Every fixed count from three up ends in this case, so time1 to time3 are always
            // written, with time1 at the start hour.
            case Thrice:
                calendar.set(Calendar.HOUR_OF_DAY, startHour);
                time1 = calendar.getTime();
                calendar.set(Calendar.HOUR_OF_DAY, startHour + interval * 1);
                time2 = calendar.getTime();
                calendar.set(Calendar.HOUR_OF_DAY, startHour + interval * 2);
                time3 = calendar.getTime();
                break;
            case EveryOneHour:
            case EveryTwoHours:
            case EveryThreeHours:
            case EveryFourHours:
            case EverySixHours:
            case EveryEightHours:
            case EveryTwelveHours:
                // keep start and end of the hourly range
                calendar.set(Calendar.HOUR_OF_DAY, startHour);
                time1 = calendar.getTime();
                // Only the hour of end is kept; its minute is replaced by the minute of start set
                // above.
                calendar.set(Calendar.HOUR_OF_DAY, endHour);
                time2 = calendar.getTime();
                break;
            default:
                throw new IllegalArgumentException("Invalid period for medication time: " + period);
        }
    }
}
