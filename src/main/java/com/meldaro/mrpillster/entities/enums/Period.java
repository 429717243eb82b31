/*
 * Lists dosing frequencies: twelve "N times a day" choices and seven "every N hours" choices, each
 * with a stable id. count is the times per day for the first group and the gap in hours for the
 * second, and hourly tells which applies. AdaptablePeriod looks up a display title by id in a
 * string array resource.
 */
package com.meldaro.mrpillster.entities.enums;

import android.content.Context;

import com.meldaro.mrpillster.R;

import com.meldaro.mrpillster.components.common.IAdaptable;

/**
 * Enum of possible daily periods, starting from once per day, ending with every 12 hours
 * */
public enum Period {
    Once                (0, 1, false),
    Twice               (1, 2, false),
    Thrice              (2, 3, false),
    FourTimes           (3, 4, false),
    FiveTimes           (4, 5, false),
    SixTimes            (5, 6, false),
    SevenTimes          (6, 7, false),
    EightTimes          (7, 8, false),
    NineTimes           (8, 9, false),
    TenTimes            (9, 10, false),
    ElevenTimes         (10, 11, false),
    TwelveTimes         (11, 12, false),
    /**
     * From here count is an hour gap: EveryEightHours has count 8, which means three doses in 24
     * hours, not eight.
     */
    EveryOneHour        (12, 1, true),
    EveryTwoHours       (13, 2, true),
    EveryThreeHours     (14, 3, true),
    EveryFourHours      (15, 4, true),
    EverySixHours       (16, 6, true),
    EveryEightHours     (17, 8, true),
    EveryTwelveHours    (18, 12, true);

    public final int id;
    public final int count;
    public final boolean hourly;

    Period(int id, int count, boolean hourly) {
        this.id = id;
        this.count = count;
        this.hourly = hourly;
    }

    /**
     * Lists by hand the same seven constants whose hourly flag is true, so a new hourly constant
     * must be added here as well as flagged.
     */
    public final boolean isHourly(){
        return this.equals(EveryOneHour) || this.equals(EveryTwoHours) || this.equals(EveryThreeHours) ||
                this.equals(EveryFourHours) || this.equals(EverySixHours) || this.equals(EveryEightHours) || this.equals(EveryTwelveHours);
    }

    public static class AdaptablePeriod implements IAdaptable {

        public Period period;
        public Context context;

        @Override
        public final int getId() {
            return period.id;
        }

        @Override
        public final String getTitle() {
            // The id indexes the string array directly, so its entries must follow id order 0 to
            // 18. Both period and context must be assigned before use, since no constructor sets
            // them.
            String[] items = context.getResources().getStringArray(R.array.main__schedule__new__periods);
            return items[period.id];
        }
    }
}
