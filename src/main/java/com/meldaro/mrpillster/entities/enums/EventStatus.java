package com.meldaro.mrpillster.entities.enums;

/**
 * Enum of Statuses of Events that can be Scheduled, Taken, Deferred, Missed etc.
 * */
public enum EventStatus {
    /**
     * Measure.getTitle shows a value only for Taken; every other status gives an empty title.
     */
    Scheduled, Taken, Deferred, Missed, Skipped, Deleted
}
