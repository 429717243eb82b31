/*
 * An Event that carries only a header text and a header type from TodayListRemoteViewsFactory. It
 * has no schedule, notes, icon or value of its own.
 */
package com.meldaro.mrpillster.entities.common.measures;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.widgets.todaylist.TodayListRemoteViewsFactory;

public class HeaderEvent extends Event {
    public String headerText;
    public TodayListRemoteViewsFactory.HeaderType headerType;

    public HeaderEvent(String headerText, TodayListRemoteViewsFactory.HeaderType type) {
        this.headerText = headerText;
        this.headerType = type;
    }

    @Override
    public @Nullable EventSchedule getSchedule() {
        // There is no schedule, so callers that read a schedule from an event get null for a
        // header.
        return null;
    }

    @Override
    public @NonNull String getEventTitle(@NonNull Context context, boolean shortView) {
        return null;
    }

    @Override
    public @NonNull String getEventNotes(@NonNull Context context) {
        // Notes are always empty for a header.
        return "";
    }

    @Override
    public @NonNull String getEventFormattedValue() {
        return null;
    }

    @Override
    public void setIcon(@NonNull Context context, @NonNull ImageView imageView) {

    }

    @Override
    public boolean inSchedule() {
        // A header is never counted as part of the schedule.
        return false;
    }
}
