/*
 * Lets the user edit a one-off medication event through a date field, a time field and a comments
 * box, all backed by one shared Calendar. onCreate sets the layout, shifts the calendar by a day
 * offset read from the intent, then calls initViews. initViews binds the views and installs picker
 * dialogs; each picker writes into the calendar, refreshes its label and passes the calendar to
 * scheduleListener. setDateTime overwrites the calendar from outside, and saveToEvent copies the
 * calendar, profile, food-action settings and comments into a MedicationEvent. event must be
 * non-null by the time initViews runs, because it reads event.comments.
 */
package com.meldaro.mrpillster.edit.events.single;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.edit.FoodActionEditor;
import com.meldaro.mrpillster.edit.events.EditEventActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.DateSetListener;
import com.meldaro.mrpillster.entities.common.MedicationEvent;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.settings.DateHelper;
import com.meldaro.mrpillster.settings.UiStyleHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class AbstractSingleEventActivity extends EditEventActivity {
    /**
     * Optional observer that both pickers call with the shared calendar after a change; when null,
     * changes are only shown in the labels.
     */
    DateSetListener scheduleListener;

    MedicationEvent event;
    /**
     * Single holder of the chosen date and time, created from the current moment via
     * DateHelper.clearSeconds; the pickers, setDateTime and saveToEvent all read or write this one
     * instance.
     */
    final Calendar calendar = DateHelper.clearSeconds(Calendar.getInstance());

    private TextView dateTitle;
    private TextView timeView;
    private TextView timeTitle;
    private TextView dateView;
    private EditText commentsField;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_single_event);

        // enable the Home button of the toolbar
        enableHomeUp(a().a());

        // The offset defaults to 0, which leaves today unchanged; for example, 1 moves today 14:30
        // to tomorrow 14:30, and Calendar.add rolls months over, so Jan 31 plus 1 gives Feb 1.
        int dayOffset = getIntent().getIntExtra("com.meldaro.mrpillster.day_offset", 0);
        if (dayOffset != 0) {
            calendar.add(Calendar.DATE, dayOffset);
        }

        // sets the views
        initViews(true);
    }

    /**
     * Fills both labels from the calendar on every call, so they reflect any offset already
     * applied in onCreate.
     */
    @Override
    public void initViews(boolean isNew) {
        super.initViews(isNew);

        // time
        timeView = (TextView) findViewById(R.id.medication_time);

        // date
        dateView = (TextView) findViewById(R.id.event_schedule_start_date);

        // comments
        commentsField = (EditText) findViewById(R.id.field_event_comments);

        dateTitle = (TextView) findViewById(R.id.tv_start_time_title);
        dateTitle.setText(getString(R.string.medication_date));

        timeTitle = (TextView) findViewById(R.id.single_event_time_title);
        timeTitle.setText(getString(R.string.single_event_time));

        // sets the views
        timeView.setText(DateHelper.formatDate(this, calendar.getTime()));
        // The date label uses the default-locale date format from java.text, while the time label
        // is formatted by DateHelper.
        dateView.setText(DateFormat.getDateInstance().format(calendar.getTime()));

        // sets on click listener (open a time picker dialog)
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // opens a dialog with time picker
                TimePickerDialog dialog = new TimePickerDialog(AbstractSingleEventActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                // if the dialog shown
                                if (timePicker.isShown()) {
                                    // Only hour and minute change, so a pick of 09:05 keeps the
                                    // chosen day.
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.MINUTE, minute);
                                    // updates the time string
                                    timeView.setText(DateHelper.formatDate(AbstractSingleEventActivity.this, calendar.getTime()));
                                    // The listener gets the shared calendar object itself, so any
                                    // change it makes alters the value that saveToEvent later
                                    // stores.
                                    if (scheduleListener != null) {
                                        scheduleListener.onDateSelected(calendar);
                                    }
                                }
                            }
                        },
                        // default value for the hour
                        calendar.get(Calendar.HOUR_OF_DAY),
                        // default value for minutes
                        calendar.get(Calendar.MINUTE),
                        // if the time format is 24-hours or 12-hours
                        android.text.format.DateFormat.is24HourFormat(AbstractSingleEventActivity.this));
                dialog.show();
            }
        });

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DatePickerDialog pickerDialog = new DatePickerDialog(AbstractSingleEventActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months are zero-based like Calendar.MONTH, so the
                                // values are copied as they are; hour and minute stay as they
                                // were.
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                // updates date string
                                dateView.setText(DateFormat.getDateInstance().format(calendar.getTime()));
                                if (scheduleListener != null) {
                                    scheduleListener.onDateSelected(calendar);
                                }
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                pickerDialog.show();
            }
        });

        commentsField.setText(event.comments);
    }

    /**
     * Replaces the whole calendar, including any seconds in the given date, and needs initViews to
     * have run first because it writes to timeView and dateView.
     */
    public final void setDateTime(Date dateTime) {
        calendar.setTime(dateTime);

        timeView.setText(DateHelper.formatDate(this, calendar.getTime()));
        dateView.setText(DateFormat.getDateInstance().format(calendar.getTime()));
    }

    /**
     * Returns false only when a before-food or after-food action is invalid; by then schedule,
     * status and takenDate have already been written to the event, but profile and comments have
     * not.
     */
    protected final boolean saveToEvent(MedicationEvent event) {

        // сохраняем расписание
        event.schedule = calendar.getTime();
        // если время уже прошло
        if (calendar.before(Calendar.getInstance())) {
            // выпито
            event.takenDate = calendar.getTime();
            // A past time always sets takenDate, but it forces Taken only on new events, so an
            // existing event keeps its status; a future time always sets Scheduled.
            if (event.isNew()) {
                event.status = EventStatus.Taken;
            }
        } else {
            // принимать
            event.status = EventStatus.Scheduled;
        }

        // fill in the event
        event.profile = (Profile) profileSpinner.getSelectedItem();

        FoodActionEditor faController = foodActionController;
        // A none-food action copies only the type, and a while-food action also sets the
        // difference time equal to the schedule.
        if (faController.foodActionType == FoodActionType.NONE_FOOD_ACTION) {
            event.foodActionType = FoodActionType.NONE_FOOD_ACTION;
        } else if (faController.foodActionType == FoodActionType.WHILE_FOOD_ACTION) {
            event.foodActionType = FoodActionType.WHILE_FOOD_ACTION;
            event.foodActionDifferenceTime = event.schedule;
        } else {
            if (faController.isValid()) {
                event.foodActionType = faController.foodActionType;
                event.foodActionTime = faController.getTimeUnit();
                if (event.foodActionType == FoodActionType.BEFORE_FOOD_ACTION) {
                    // Before food adds the duration, so 08:00 with 30 minutes gives 08:30; the
                    // after-food branch below subtracts it, giving 07:30.
                    long time = event.schedule.getTime() + faController.toMillis(event.foodActionTime);
                    event.foodActionDifferenceTime = new Date(time);
                } else {
                    long time = event.schedule.getTime() - faController.toMillis(event.foodActionTime);
                    event.foodActionDifferenceTime = new Date(time);
                }
                // The remind flag is copied only in this branch, so the none-food and while-food
                // choices leave the event's previous value in place.
                event.foodActionRemind = faController.remindCheckBox.isChecked();
            } else {
                return false;
            }
        }

        // fill in the comments
        event.comments = commentsField.getText().toString();

        return true;
    }

    /**
     * Passes both icons and the four date and time text views to the UiStyleHelper disable
     * methods; the comments field is left alone.
     */
    public final void applyIconStyles() {
        UiStyleHelper.disableImageView((ImageView) findViewById(R.id.icon_calendar));
        UiStyleHelper.disableImageView((ImageView) findViewById(R.id.icon_clock));
        UiStyleHelper.disableTextView(dateTitle);
        UiStyleHelper.disableTextView(timeView);
        UiStyleHelper.disableTextView(timeTitle);
        UiStyleHelper.disableTextView(dateView);
    }

    void enableHomeUp(android.support.v7.app.a_2 actionBar) {
        actionBar.a(true);
    }
}
