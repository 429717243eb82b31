package com.meldaro.mrpillster.entities.enums;

import com.meldaro.mrpillster.R;

/**
 * Enum of Statuses of Course that can be Active, Completed, Archived and etc.
 * */
public enum EventScheduleStatus {
    Inactive        (R.string.common__status__inactive),
    Active          (R.string.common__status__active),
    Completed       (R.string.common__status__completed),
    Archived        (R.string.common__status__archived),
    Deleted         (R.string.common__status__deleted);

    /**
     * String resource id used to show this status.
     */
    public final int titleResId;

    EventScheduleStatus(int titleResId) {
        this.titleResId = titleResId;
    }
}
