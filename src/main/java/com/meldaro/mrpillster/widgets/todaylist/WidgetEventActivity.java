/*
 * Acts on one widget row without opening the main app. onCreate loads the medication or measure
 * named by the launch extras, then either shows its details dialog or, for a checkbox tap, treats
 * the tap as a dismiss. The dialogs call back into the listener methods, which change the event's
 * status, save it and usually close the activity.
 */
package com.meldaro.mrpillster.widgets.todaylist;

import app.ui.LocaleUtils;

import app.widget.DismissCallback;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;

import java.util.Date;

import app.schedule.IntakeEvent;

import app.ui.dialogs.EventDetailsDialog;

import app.reminder.ReminderListener;

import dialogs.CommentDialog;

import tracking.ActivityTracker;

public class WidgetEventActivity extends AppCompatActivity implements ReminderListener, DismissCallback {
    /**
     * Loaded in onCreate from event_id and event_instance.
     */
    public IntakeEvent entity;
    public EventDetailsDialog eventDialog;

    @Override
    public final void onItemChanged(IntakeEvent intakeEvent) {
        if (intakeEvent.isTaken()) {
            intakeEvent.reset();
        } else {
            intakeEvent.take();
        }
        e_2.a_5.saveEvent(this, intakeEvent, true, true);
        finish();
    }

    @Override
    public final void onReminderScheduled(Date takenDate, IntakeEvent intakeEvent) {
        // An event not yet taken or skipped moves to that time. Otherwise only the recorded time
        // changes and the status stays.
        if (!intakeEvent.isTaken() && !intakeEvent.isSkipped()) {
            intakeEvent.setSchedule(takenDate);
        } else {
            intakeEvent.takenDate = takenDate;
        }
        e_2.a_5.saveEvent(this, intakeEvent, true, true);
        finish();
    }

    @Override
    public final void onReminderDismissed(IntakeEvent intakeEvent) {
        // Medications and taken measures toggle at once through onItemChanged. An untaken measure
        // opens a CommentDialog instead, with this activity as both callback and listener, so the
        // dialog's outcome returns through these methods.
        if (intakeEvent instanceof Medication) {
            onItemChanged(intakeEvent);
        } else if (intakeEvent.isTaken()) {
            onItemChanged(intakeEvent);
        } else {
            Measure measure = (Measure) intakeEvent;
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            CommentDialog commentDialog = new CommentDialog();
            commentDialog.measure = measure;
            commentDialog.callback = this;
            commentDialog.listener = this;
            commentDialog.show(supportFragmentManager, "com.meldaro.mrpillster.fragment_dialog");
        }
    }

    @Override
    public final void onReminderSnoozed(IntakeEvent intakeEvent) {
        // Toggles between skipped and reset and saves. This method does not call finish, so the
        // activity stays open.
        if (intakeEvent.isSkipped()) {
            intakeEvent.reset();
        } else {
            intakeEvent.skip();
        }
        e_2.a_5.saveEvent(this, intakeEvent, true, true);
    }

    @Override
    public final void onReminderTaken(IntakeEvent intakeEvent) {
        // Deletes the event from the table matching its type, sets key_need_refresh, and sends an
        // update broadcast that makes the provider rebuild every today-list widget.
        DatabaseHelper databaseHelper = e_2.a_5;
        databaseHelper.getClass();
        if (intakeEvent instanceof Medication) {
            databaseHelper.deleteEntity((Medication) intakeEvent, Medication.class);
        } else {
            databaseHelper.deleteEntity((Measure) intakeEvent, Measure.class);
        }
        CommonUtils.putBooleanPref(this, "key_need_refresh", true);
        Intent intent = new Intent(this, TodayListAppWidgetProvider.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        sendBroadcast(intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        LocaleUtils.setAppLocale(this, CommonUtils.getStringPref(this, getString(R.string.key_locale), (String) null));
        super.onCreate(bundle);
        setContentView(R.layout.dialog_event);
        int intExtra = getIntent().getIntExtra("com.meldaro.mrpillster.event_id", -1);
        // event_instance true loads a Medication, and false loads a Measure.
        if (intExtra != -1) {
            if (getIntent().getBooleanExtra("com.meldaro.mrpillster.event_instance", false)) {
                this.entity = (Medication) e_2.a_5.getById(Medication.class, intExtra);
            } else {
                this.entity = (Measure) e_2.a_5.getById(Measure.class, intExtra, new String[0]);
            }
        } else {
            finish();
        }
        // widget_item shows the details dialog with the event bundled as its argument.
        // widget_checkbox skips the dialog and goes through onReminderDismissed.
        if (getIntent().hasExtra("com.meldaro.mrpillster.widget_item")) {
            EventDetailsDialog eventDetailsDialog = new EventDetailsDialog();
            this.eventDialog = eventDetailsDialog;
            eventDetailsDialog.host = this;
            eventDetailsDialog.callback = this;
            eventDetailsDialog.setArguments(CommonUtils.toBundle(this.entity, "com.meldaro.mrpillster.entity"));
            this.eventDialog.show(getSupportFragmentManager(), "com.meldaro.mrpillster.fragment_dialog");
        } else if (getIntent().hasExtra("com.meldaro.mrpillster.widget_checkbox")) {
            onReminderDismissed(this.entity);
        }
    }

    @Override
    public final void onResume() {
        ActivityTracker.getInstance().getClass();
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventDetailsDialog eventDetailsDialog = this.eventDialog;
        // After onStop the fragment state may already be saved, so a still-visible dialog is
        // closed with state loss allowed.
        if (eventDetailsDialog != null && eventDetailsDialog.isVisible()) {
            this.eventDialog.dismissAllowingStateLoss();
        }
    }
}
