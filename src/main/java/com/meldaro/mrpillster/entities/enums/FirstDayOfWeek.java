/*
 * Lists the three supported choices for the first day of the week.
 */
package com.meldaro.mrpillster.entities.enums;

public enum FirstDayOfWeek {
    SATURDAY, SUNDAY, MONDAY
}
