/*
 * Holds an intake event together with a view, both fixed at construction.
 */
package app.ui;

import android.view.View;

import app.schedule.IntakeEvent;

public final class EventViewPair {
    public final IntakeEvent event;
    public final View view;

    public EventViewPair(IntakeEvent intakeEvent, View view) {
        this.event = intakeEvent;
        this.view = view;
    }
}
