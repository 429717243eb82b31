package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;

import app.schedule.IntakeEvent;

/**
 * Second stage of deleting an event from a list: the event is already saved as Deleted, and its
 * row is removed when the undo snackbar closes for any reason other than its undo action.
 */
public final class EventClickListener extends Snackbar.Callback {
    public final IntakeEvent event;
    public final View view;

    public EventClickListener(IntakeEvent event, View view) {
        this.event = event;
        this.view = view;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int dismissEvent) {
        if (dismissEvent != DISMISS_EVENT_ACTION) {
            com.bumptech.glide.e_2.a_5.deleteEntity(event, event instanceof Medication ? Medication.class : Measure.class);
        }
    }
}
