/*
 * Marks an event taken and saves it with both flags true, where ScheduleAdapter.moveEvent passes
 * false last; unlike the adapter it never resets an already taken event.
 */
package app.schedule.list;

import android.app.ProgressDialog;

import app.reminder.Listener;
import app.schedule.IntakeEvent;

import com.meldaro.mrpillster.main.MainActivity;

import java.io.Serializable;

public final class MedicationActionListener
implements Listener, Serializable {

    public final MainActivity activity;

    public MedicationActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onItemChanged(IntakeEvent event) {
        ProgressDialog progressDialog = MainActivity.progressDialog;
        MainActivity activity = this.activity;
        event.take();
        com.bumptech.glide.e_2.a_5.saveEvent(activity, event, true, true);
    }
}
