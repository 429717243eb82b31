/*
 * Lists the time units for a food action: none, minutes or hours.
 */
package com.meldaro.mrpillster.entities.enums;

public enum FoodActionTime {
    NONE,
    MINUTE,
    HOURS;
}
