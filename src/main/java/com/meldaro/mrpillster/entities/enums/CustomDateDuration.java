/*
 * Holds a two-part duration, each part a count with a day, week or month unit, built either from a
 * preset CycleType or from a text template such as "21d+7d". The template constructor goes through
 * parse and sets valid only on success. On a bad template every field returns to zero days and
 * valid stays false. A blank template leaves the defaults untouched, also with valid false.
 */
package com.meldaro.mrpillster.entities.enums;

import app.ui.CommonUtils;

public class CustomDateDuration {

    public int firstCount = 0;
    public MedicationDaysCountType firstUnit = MedicationDaysCountType.Days;

    public int secondCount = 0;
    public MedicationDaysCountType secondUnit = MedicationDaysCountType.Days;

    public boolean valid = false;

    /**
     * Copies the preset counts but leaves both units as Days and valid false; Custom has no fixed
     * counts and is rejected.
     */
    public CustomDateDuration(CycleType cycleType) {
        if (cycleType == CycleType.Custom) {
            throw new IllegalArgumentException("Custom CycleType should use another constructor");
        } else {
            firstCount = cycleType.firstCount;
            secondCount = cycleType.secondCount;
        }
    }

    public CustomDateDuration(String template) {
        if (CommonUtils.isNotBlank(template)) {
            try {
                parse(template);
                valid = true;
            } catch (IllegalArgumentException e) {
                firstCount = 0;
                firstUnit = MedicationDaysCountType.Days;

                secondCount = 0;
                secondUnit = MedicationDaysCountType.Days;

                valid = false;
            }
        }
    }

    /**
     * Trace for "2w+3d": the split gives "2w" and "3d", W matches the first part and D the second,
     * so the result is 2 Weeks and 3 Days. A wrong number of parts, a non-numeric prefix or a null
     * template ends in IllegalArgumentException. Matching is case-sensitive, and a part ending in
     * no known suffix keeps its previous values. Called directly, a failure can leave the first
     * part already changed, since only the constructor resets the fields.
     */
    public final void parse(String template) {
        String[] strings;
        try {
            strings = template.split("\\+");
            if (strings.length != 2) {
                throw new IllegalArgumentException();
            }
            for (DateDurationCounter counter : DateDurationCounter.values()) {
                if (strings[0].endsWith(counter.suffix)) {
                    firstCount = Integer.valueOf(strings[0].substring(0, strings[0].length() - 1));
                    firstUnit = counter.countType;
                }
                if (strings[1].endsWith(counter.suffix)) {
                    secondCount = Integer.valueOf(strings[1].substring(0, strings[1].length() - 1));
                    secondUnit = counter.countType;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid template format: " + template);
        }
    }

    /**
     * Maps each one-letter template suffix to its unit; parse strips exactly one character, so
     * suffixes must stay one letter long.
     */
    public enum DateDurationCounter {

        D("d", MedicationDaysCountType.Days),
        W("w", MedicationDaysCountType.Weeks),
        M("m", MedicationDaysCountType.Months);

        public final String suffix;
        public final MedicationDaysCountType countType;

        DateDurationCounter(String suffix, MedicationDaysCountType medicationDaysCountType) {
            this.suffix = suffix;
            this.countType = medicationDaysCountType;
        }
    }
}
