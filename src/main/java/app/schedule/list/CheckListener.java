/*
 * Reacts to a schedule row's checkbox for one event. A locked measure is one for which CommonUtils
 * reports reminders enabled but the feature disabled; its check is reverted and a purchase screen
 * is opened from MainActivity. An untaken measure never changes state from the box itself. Instead
 * its check is reverted, and either a measure dialog is shown or, if skipped, the event is toggled
 * through the adapter. Medications and taken measures go to ScheduleAdapter, which flips their
 * taken or skipped state and moves the row.
 */
package app.schedule.list;

import android.app.Activity;
import android.widget.CompoundButton;

import app.schedule.IntakeEvent;
import app.ui.CommonUtils;
import app.ui.FlutterLauncher;

import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.main.MainActivity;

public final class CheckListener
implements CompoundButton.OnCheckedChangeListener {

    public final ScheduleAdapter adapter;

    public final IntakeEvent event;

    public CheckListener(ScheduleAdapter ScheduleAdapter, IntakeEvent eventEntry) {
        adapter = ScheduleAdapter;
        event = eventEntry;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        IntakeEvent event = this.event;
        boolean isMedication = event instanceof Medication;
        Activity activity = adapter.activity;

        if (!isMedication && !event.isTaken()) {
            if (!isMedication && CommonUtils.isReminderEnabled(activity) && !CommonUtils.isFeatureEnabled(activity)) {
                // locked measure: revert the check and offer the full version
                if (activity instanceof MainActivity) {
                    compoundButton.setChecked(!checked);
                    FlutterLauncher.launchFlutter((MainActivity) activity, "buy_full_measure_checked_");
                }
            } else {
                // The visual check is undone here; the event itself changes only through the
                // dialog, which gets the adapter as its listener, or through toggleEvent below.
                compoundButton.setChecked(!checked);
                if (event.status != EventStatus.Skipped) {
                    ((Measure) event).showDialog(activity, adapter, adapter.fragmentManager);
                } else {
                    adapter.toggleEvent(event);
                }
            }
        } else if (!isMedication && CommonUtils.isReminderEnabled(activity) && !CommonUtils.isFeatureEnabled(activity)) {
            if (activity instanceof MainActivity) {
                compoundButton.setChecked(!checked);
                FlutterLauncher.launchFlutter((MainActivity) activity, "buy_full_measure_checked_");
            }
        } else if (!event.isSkipped()) {
            // onItemChanged takes an untaken event or resets a taken one, then moves it between
            // sections.
            adapter.onItemChanged(event);
        } else {
            adapter.toggleEvent(event);
        }
    }
}
