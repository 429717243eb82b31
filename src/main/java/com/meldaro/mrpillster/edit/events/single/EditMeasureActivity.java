/*
 * Edits one Measure. onCreate takes the entity from the intent extra, or builds a new one typed by
 * the measure_type extra, and stores it in event before super.onCreate runs. initViews hides fixed
 * rows and creates a ReminderPanel only for new or taken measures. It then either shows the stored
 * date with the presenter bound, or sets up a new entry with the reminder state and a stored
 * profile. save checks saveEvent, the panel and the presenter in turn, writes the row with
 * createOrUpdate, then starts the reminder task, sets key_need_refresh and closes.
 */
package com.meldaro.mrpillster.edit.events.single;

import app.platform.compat.ReminderAsyncTask;

import editing.EventEditPresenter;

import android.content.Context;
import android.os.Bundle;

import com.bumptech.glide.e_2;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;

import handlers.EditActionHandler;

import views.StoredValueResolved;

import app.editor.BaseEventActivity;

import app.ui.CommonUtils;

import reminders.ReminderPanel;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class EditMeasureActivity extends BaseEventActivity implements EditActionHandler
{
    /**
     * The entity being edited; onCreate assigns the same object to the inherited event field.
     */
    public Measure      measure;
    /**
     * Stays null for stored measures that are not taken, which is why updateScheduleState checks
     * it for null.
     */
    public ReminderPanel reminderPanel;
    public EventEditPresenter   presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        if (getIntent().hasExtra("com.meldaro.mrpillster.entity"))
        {
            measure = (Measure) getIntent().getSerializableExtra("com.meldaro.mrpillster.entity");
        } else {
            measure = new Measure();
            measure.measureType = (MeasureType) getIntent().getSerializableExtra("com.meldaro.mrpillster.measure_type");
        }
        event = measure;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void save()
    {
        if (!saveEvent(measure))
        {
            presenter.showValidationError();
            return;
        }

        // the reminder panel exists only for new or taken measures
        if (measure.isNew() && !reminderPanel.validate())
        {
            return;
        }

        if (!presenter.isValid())
        {
            presenter.showValidationError();
            return;
        }

        // An SQLException from the write ends the save here, so the reminder task, the refresh flag
        // and finish() do not run.
        OrmLiteSqliteOpenHelper helper = e_2.a_5;
        try
        {
            helper.getDao(Measure.class).createOrUpdate(measure);
        } catch (SQLException ex) {
            return;
        }
        Context applicationContext = getApplicationContext();
        ReminderAsyncTask task = new ReminderAsyncTask(1);
        task.payload = new WeakReference<>(applicationContext);
        CommonUtils.executeParallel(task, new Void[0]);
        CommonUtils.putBooleanPref(this, "key_need_refresh", true);
        finish();
    }

    @Override
    public final void initViews(boolean modifyContainsTab)
    {
        // The flag passed in is ignored; the base always receives true.
        super.initViews(true);
        CommonUtils.hideViews(findViewById(2131362392), findViewById(2131362396), findViewById(2131362734));
        this.listener = this;
        if (measure.isNew() || measure.isTaken())
        {
            reminderPanel = new ReminderPanel();
            reminderPanel.bind(findViewById(android.R.id.content), measure);
        }

        // Copies the inherited presenter into this class's own field of the same name, which
        // save() reads.
        presenter = super.presenter;

        if (!measure.isNew())
        {
            Calendar calendar = this.calendar;
            // A taken measure shows when it was taken, and any other stored one shows its
            // scheduled time.
            Date date = measure.isTaken() ? measure.takenDate : measure.schedule;
            calendar.setTime(date);
            dateView.setText(CommonUtils.formatDateTime(this, calendar.getTime()));
            timeView.setText(CommonUtils.formatDate(calendar.getTime()));
            CommonUtils.hideView(findViewById(2131363151));

            presenter.bind(measure);
            selectProfile(measure.profile.id);

            if (measure.isTaken())
            {
                bindIcons();
                presenter.lock();
            }
        } else {
            updateScheduleState(this.calendar);
            selectProfile(CommonUtils.getIntPref(1, getString(2131952079), this));
        }
    }

    @Override
    public final void bindForm(StoredValueResolved resolved)
    {
        resolved.setHomeAsUpEnabled(true);
        CommonUtils.applyThemeColors(this);
        resolved.setTitleText(measure.measureType.name);
    }

    public final void updateScheduleState(Calendar calendar)
    {
        // Only a panel for a new measure reacts. With a chosen time one hour ahead, after() is
        // true, so the reminder rows hide and enabled becomes false; the current time or any past
        // time shows them again.
        if (reminderPanel != null && reminderPanel.event.isNew())
        {
            if (calendar.getTime().after(Calendar.getInstance().getTime()))
            {
                CommonUtils.hideViews(reminderPanel.reminderRow, reminderPanel.reminderDetails);
                reminderPanel.enabled = false;
            } else {
                reminderPanel.show();
                reminderPanel.enabled = true;
            }
        }
    }
}
