/*
 * Shows a time picker over the lock screen for the medications and measures listed in two
 * comma-separated id extras, and closes at once when neither list yields an event. The picker
 * starts at the first event's scheduled time, and TimeSetListener receives the calendar together
 * with every collected event.
 */
package com.meldaro.mrpillster.notification;

import app.ui.CommonUtils;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.WindowManager;

import com.bumptech.glide.e_2;
import com.vungle.ads.internal.presenter.r_2;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;

import java.util.ArrayList;
import java.util.Calendar;

import dialogs.TimeSetListener;
import app.schedule.IntakeEvent;

public class TimeDialogActivity extends Activity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate so the dialog can appear over the
        // keyguard, turn the screen on and keep it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        String scheduledMedicationIds = getIntent().getStringExtra("com.meldaro.mrpillster.medication_ids_array");
        String scheduledMeasureIds = getIntent().getStringExtra("com.meldaro.mrpillster.measure_ids_array");
        if (CommonUtils.isBlank(scheduledMedicationIds) && CommonUtils.isBlank(scheduledMeasureIds)) {
            finish();
            return;
        }

        ArrayList<IntakeEvent> dosageEvents = new ArrayList<>();
        if (!CommonUtils.isBlank(scheduledMedicationIds)) {
            for (String medicationId : scheduledMedicationIds.split(",")) {
                // Each piece must be a bare integer; Integer.valueOf throws on anything else,
                // including a space after a comma. Ids that resolve to null are skipped.
                Medication medication = (Medication) e_2.a_5.getById(Medication.class, Integer.valueOf(medicationId));
                if (medication != null) {
                    dosageEvents.add(medication);
                }
            }
        }
        if (!CommonUtils.isBlank(scheduledMeasureIds)) {
            for (String measureId : scheduledMeasureIds.split(",")) {
                Measure measure = (Measure) e_2.a_5.getById(Measure.class, Integer.valueOf(measureId));
                if (measure != null) {
                    dosageEvents.add(measure);
                }
            }
        }

        // Every id can resolve to nothing, so emptiness is checked again after loading.
        if (dosageEvents.isEmpty()) {
            finish();
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // Medications are added before measures, so when there is a medication, its schedule sets
        // the picker's initial hour and minute.
        calendar.setTime(dosageEvents.get(0).schedule);

        TimePickerDialog.OnTimeSetListener timeSetListener = new TimeSetListener(this, calendar, dosageEvents);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, 2132018059,
                timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(this));
        timePickerDialog.setOnDismissListener(new r_2(this, 2));
        timePickerDialog.show();
    }
}
