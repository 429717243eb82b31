/*
 * Handles a checkbox change on an intake event row. Type 0 treats the adapter as an
 * AlarmGroupAdapter and any other type as a TimelineAdapter, so the type must match the adapter's
 * class or the cast throws. Medications change state directly and the row is rebound. Other events
 * are cast to Measure: the box is reverted, then they open their dialog or, when skipped, toggle.
 * When isReminderEnabled is true and isFeatureEnabled is false, a non-medication instead reverts
 * the box and calls FlutterLauncher with the key "buy_full_measure_checked_", but only when the
 * host is MainActivity.
 */
package app.events.ui;

import app.ui.FlutterLauncher;

import android.widget.CompoundButton;

import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.main.MainActivity;

import app.ui.adapters.SectionedAdapter;
import app.schedule.IntakeEvent;
import app.schedule.list.EventHolder;
import app.alarm.AlarmGroupAdapter;
import app.ui.CommonUtils;

public final class MeasureCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final SectionedAdapter adapter;
    public final IntakeEvent event;
    public final EventHolder holder;

    public MeasureCheckListener(SectionedAdapter sectionedAdapter, IntakeEvent intakeEvent, EventHolder eventHolder, int type) {
        this.type = type;
        this.adapter = sectionedAdapter;
        this.event = intakeEvent;
        this.holder = eventHolder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked){
        switch(this.type){
            case 0:
                IntakeEvent intakeEvent=this.event;
                boolean isMedication = intakeEvent instanceof Medication;
                AlarmGroupAdapter alarmGroupAdapter=(AlarmGroupAdapter)this.adapter;
                // Medications and already taken events come here; a taken non-medication can still
                // hit the reminder gate below.
                if(isMedication||intakeEvent.isTaken()){
                    if(!(intakeEvent instanceof Medication)&&CommonUtils.isReminderEnabled(alarmGroupAdapter.activity)&&!CommonUtils.isFeatureEnabled(alarmGroupAdapter.activity)){
                        // Without a MainActivity host nothing happens and the box keeps its new
                        // state.
                        if(alarmGroupAdapter.activity instanceof MainActivity){
                            compoundButton.setChecked(!isChecked);
                            MainActivity mainActivity=(MainActivity)alarmGroupAdapter.activity;
                            FlutterLauncher.launchFlutter(mainActivity, "buy_full_measure_checked_");
                        }
                    }else {
                        // A non-skipped event reports the change through onItemChanged; a skipped
                        // one goes to toggleEvent.
                        if(!intakeEvent.isSkipped()){
                            alarmGroupAdapter.onItemChanged(intakeEvent);
                        }else{
                            alarmGroupAdapter.toggleEvent(intakeEvent);
                        }
                        // Rebinding with this same listener redraws the row from the event.
                        this.holder.bind(intakeEvent, alarmGroupAdapter, this, null);
                    }
                }else{
                    // Here the event is an untaken non-medication, so only the two settings decide
                    // whether the gate applies.
                    if(!(intakeEvent instanceof Medication)&&CommonUtils.isReminderEnabled(alarmGroupAdapter.activity)&&!CommonUtils.isFeatureEnabled(alarmGroupAdapter.activity)){
                        if(alarmGroupAdapter.activity instanceof MainActivity){
                            compoundButton.setChecked(!isChecked);
                            MainActivity mainActivity2=(MainActivity)alarmGroupAdapter.activity;
                            FlutterLauncher.launchFlutter(mainActivity2, "buy_full_measure_checked_");
                            return;
                        }
                        return;
                    }
                    // The box is reverted first; a non-skipped measure then opens its dialog with
                    // the adapter's activity and fragment manager, and a skipped one goes to
                    // toggleEvent.
                    compoundButton.setChecked(!isChecked);
                    if(!intakeEvent.isSkipped()){
                        ((Measure)intakeEvent).showDialog(alarmGroupAdapter.activity, alarmGroupAdapter, alarmGroupAdapter.fragmentManager);
                    }else {
                        alarmGroupAdapter.toggleEvent(intakeEvent);
                    }
                }
                return;
            default:
                TimelineAdapter timelineAdapter=(TimelineAdapter)this.adapter;
                // All handling happens only while suppressChanges is true; otherwise the change is
                // ignored and the box keeps its new state.
                if(timelineAdapter.suppressChanges){
                    IntakeEvent intakeEvent2=this.event;
                    // Unlike type 0, medications here skip the taken test and always take the
                    // direct path.
                    if(intakeEvent2 instanceof Medication){
                        if(!intakeEvent2.isSkipped()){
                            timelineAdapter.onItemChanged(intakeEvent2);
                        }else{
                            timelineAdapter.toggleStatus(intakeEvent2);
                        }
                        this.holder.bind(intakeEvent2, timelineAdapter, this, null);
                    }else if(CommonUtils.isReminderEnabled(timelineAdapter.activity)&&!CommonUtils.isFeatureEnabled(timelineAdapter.activity)){
                        if(timelineAdapter.activity instanceof MainActivity){
                            compoundButton.setChecked(!isChecked);
                            MainActivity mainActivity3=(MainActivity)timelineAdapter.activity;
                            FlutterLauncher.launchFlutter(mainActivity3, "buy_full_measure_checked_");
                        }
                    }else{
                        compoundButton.setChecked(!isChecked);
                        if(intakeEvent2.isSkipped()){
                            timelineAdapter.toggleStatus(intakeEvent2);
                        }else{
                            ((Measure)intakeEvent2).showDialog(timelineAdapter.activity, timelineAdapter, timelineAdapter.fragmentManager);
                        }
                    }
                }
                return;
        }
    }
}
