/*
 * Defines four fixed status values that a medication entry can carry.
 */
package com.meldaro.mrpillster.entities.enums;

public enum MedicationStatus {

    Scheduled,
    Taken,
    Deferred,
    Missed;

}
