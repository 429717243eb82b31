package app.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;

import app.schedule.IntakeEvent;

/**
 * Second stage of deleting an event from a list: the event is already saved as Deleted, and its
 * row is removed when the undo snackbar times out or gives way to the next one; the undo action
 * keeps it. Listeners hear of the removal through the changed broadcast.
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
        if (dismissEvent == DISMISS_EVENT_TIMEOUT || dismissEvent == DISMISS_EVENT_CONSECUTIVE) {
            boolean isMedication = event instanceof Medication;
            com.bumptech.glide.e_2.a_5.deleteEntity(event, isMedication ? Medication.class : Measure.class);
            Intent intent = new Intent("com.meldaro.mrpillster.ACTION_CHANGED");
            intent.putExtra(isMedication ? "com.meldaro.mrpillster.medication_id" : "com.meldaro.mrpillster.measure_id", event.id);
            view.getContext().sendBroadcast(intent);
        }
    }
}
