/*
 * Base activity for editing one event at a single date and time, held in the Calendar now with its
 * seconds cleared. onCreate shifts now by an optional day offset taken from the intent. setupUI
 * then shows now and wires the time and date labels to pickers; each pick updates now, refreshes
 * its label and, when a MeasureTimeCallback is set, passes now to it. saveEventBases copies now,
 * the selected profile, the food action and the comments into the Event. setEvent must be called
 * before setupUI runs, because setupUI reads the event's comments.
 */
package com.meldaro.mrpillster.edit.events.single;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.edit.FoodEditController;
import com.meldaro.mrpillster.edit.events.EditEventActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.MeasureTimeCallback;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.utils.Prefs;

import java.util.Calendar;
import java.util.Date;

import static com.meldaro.mrpillster.entities.enums.FoodActionType.BEFORE_FOOD_ACTION;
import static com.meldaro.mrpillster.entities.enums.FoodActionType.NONE_FOOD_ACTION;
import static com.meldaro.mrpillster.entities.enums.FoodActionType.WHILE_FOOD_ACTION;
import static com.meldaro.mrpillster.utils.DateUtils.clearSeconds;
import static com.meldaro.mrpillster.utils.DateUtils.formatLongDate;
import static com.meldaro.mrpillster.utils.DateUtils.formatTime;
import static com.meldaro.mrpillster.utils.Utils.disableImageView;
import static com.meldaro.mrpillster.utils.Utils.disableTextView;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.YEAR;

public abstract class EditSingleEventActivity extends EditEventActivity {


	private TextView time;
	private TextView date;
	private TextView dateTitle;
	private TextView timeTitle;
	private EditText fieldEventComments;

	/**
	 * The one Calendar instance that the pickers, setDateAndTime and saveEventBases read or write.
	 */
	private final Calendar now = clearSeconds(Calendar.getInstance());
	private Event event;


	/**
	 * When null, picks are applied without any validation callback.
	 */
	private MeasureTimeCallback measureTimeCallback;


	private void showTimePickerDialog(final View v) {

		// Start the picker at the currently selected time
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.Theme_AppCompat_Light_Dialog,
				(timePicker, hour, minute) -> {
					// The callback receives now itself, so any change it makes to the Calendar
					// carries into the saved event.
					if (timePicker.isShown()) {
						now.set(Calendar.HOUR_OF_DAY, hour);
						now.set(Calendar.MINUTE, minute);

						time.setText(formatTime(EditSingleEventActivity.this, now.getTime()));

						if (measureTimeCallback != null) {
							measureTimeCallback.validateDate(now);
						}
					}
				},
				now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE),
				DateFormat.is24HourFormat(this)
		);

		timePickerDialog.show();
	}

	/**
	 * Returns the live Calendar rather than a copy, so a caller that changes it also changes what
	 * saveEventBases stores.
	 */
	@NonNull
	public Calendar getTimeForNewMeasure() {
		return now;
	}

	/**
	 * Sets date and time together and refreshes both labels, but does not call
	 * measureTimeCallback.
	 */
	public void setDateAndTime(@NonNull Date date) {
		now.setTime(date);
		this.time.setText(formatTime(EditSingleEventActivity.this, now.getTime()));
		this.date.setText(formatLongDate(now.getTime()));
	}

	/**
	 * DatePicker months are 0-based like Calendar.MONTH, so month is set as given; the time of day
	 * is left unchanged.
	 */
	private void applyPickedDate(DatePicker view, int year, int month, int dayOfMonth) {
		now.set(YEAR, year);
		now.set(Calendar.MONTH, month);
		now.set(DAY_OF_MONTH, dayOfMonth);

		date.setText(formatLongDate(now.getTime()));

		if (measureTimeCallback != null) {
			measureTimeCallback.validateDate(now);
		}
	}

	private void showDatePickerDialog(final View v) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				(view, year, month, dayOfMonth) -> applyPickedDate(view, year, month, dayOfMonth),
				now.get(Calendar.YEAR),
				now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH)
		);

		// Any preference other than Saturday or Sunday starts the week on Monday.
		switch (Prefs.getFirstDayOfWeek(v.getContext())) {
			case SATURDAY:
				datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.SATURDAY);
				break;

			case SUNDAY:
				datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
				break;

			default:
				datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
				break;
		}

		datePickerDialog.show();
	}

	public void disableDateAndTimeFields() {
		disableImageView((ImageView) findViewById(R.id.img_ic_clock));
		disableImageView((ImageView) findViewById(R.id.img_ic_date));

		disableTextView(timeTitle);
		disableTextView(time);

		disableTextView(dateTitle);
		disableTextView(date);
	}

	public void initializeActionBar(@NonNull ActionBar actionBar) {
		// Show the up navigation button
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_single_event);

		initializeActionBar(getSupportActionBar());

		// An offset of 1 moves now to the same time tomorrow; 0 or a missing extra leaves it at
		// the current minute.
		int day_offset = getIntent().getIntExtra("com.meldaro.mrpillster.day_offset", 0);
		if (day_offset != 0) {
			now.add(DAY_OF_MONTH, day_offset);
		}

		setupUI(true);
	}

	@Override
	public void setupUI(boolean isNew) {
		super.setupUI(isNew);


		time = findViewById(R.id.tv_time);
		date = findViewById(R.id.tv_date);
		fieldEventComments = findViewById(R.id.et_comments);

		// EVENT TIME
		timeTitle = findViewById(R.id.tv_time_title);
		timeTitle.setText(getString(R.string.text_time));

		// EVENT DATE
		dateTitle = findViewById(R.id.tv_date_title);
		dateTitle.setText(getString(R.string.text_event_date));

		// SET TIME
		time.setText(formatTime(this, now.getTime()));

		// SET DATE
		date.setText(formatLongDate(now.getTime()));

		// TIME OF EVENT
		time.setOnClickListener(v -> showTimePickerDialog(v));

		// CALENDAR
		date.setOnClickListener(v -> showDatePickerDialog(v));

		fieldEventComments.setText(event.comments);
	}

	/**
	 * Returns false only when a before or after food action is incomplete; in that case the
	 * schedule, status and profile set above are already written to the event.
	 */
	public boolean saveEventBases(@NonNull Event event) {

		event.schedule = now.getTime();

		// A time earlier than the current moment sets takenDate, but only a new event becomes
		// Taken, so an existing event keeps its status. A time that is not earlier makes the event
		// Scheduled.
		if (now.before(Calendar.getInstance())) {
			event.takenDate = now.getTime();

			if (event.isNew()) {
				event.status = EventStatus.Taken;
			}

		} else {
			event.status = EventStatus.Scheduled;
		}

		Profile profile = (Profile) getProfilesSpinner().getSelectedItem();
		event.profile = profile;

		FoodEditController foodController = getFoodEditController();
		FoodActionType foodActionType = foodController.getFoodActionType();
		// WHILE uses the schedule itself as the food time. BEFORE adds the controller's
		// millisecond difference and any other type subtracts it, so 08:00 with a 30-minute
		// difference gives 08:30 or 07:30.
		if (foodActionType != NONE_FOOD_ACTION) { // this event has food action
			if (foodActionType == WHILE_FOOD_ACTION) {
				event.foodActionType = WHILE_FOOD_ACTION;
				event.foodActionDifferenceTime = event.schedule;
			} else {
				if (foodController.isCompleteToSave()) {
					event.foodActionType = foodActionType;
					event.foodActionTime = foodController.getFoodTime();
					if (event.foodActionType == BEFORE_FOOD_ACTION) {
						event.foodActionDifferenceTime = new Date(event.schedule.getTime() + foodController.getTimeDifference(event.foodActionTime));
					} else {
						event.foodActionDifferenceTime = new Date(event.schedule.getTime() - foodController.getTimeDifference(event.foodActionTime));
					}
					event.foodActionRemind = foodController.getRemindStatus();
				} else {
					return false;
				}
			}
		} else {
			event.foodActionType = NONE_FOOD_ACTION;
		}

		event.comments = fieldEventComments.getText()
										   .toString();

		return true;
	}

	public void setEvent(@NonNull Event event) {
		this.event = event;
	}

	public void setMeasureTimeCallback(@NonNull MeasureTimeCallback measureTimeCallback) {
		this.measureTimeCallback = measureTimeCallback;
	}
}
