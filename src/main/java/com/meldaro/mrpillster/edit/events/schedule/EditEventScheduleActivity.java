/*
 * Abstract base screen for editing an event schedule, with the auto-prolong explanation text
 * supplied by each subclass. setEvent stores the schedule, then calls setupUI, which creates the
 * PeriodController and finds the notes field, and only then binds the schedule to that controller.
 * saveEventScheduleInfo copies the profile, start date, auto-prolong flag, food timing and notes
 * from the screen back onto a schedule. The delete menu item shows a FinishEventScheduleDialog for
 * the schedule passed to setEvent.
 */
package com.meldaro.mrpillster.edit.events.schedule;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.dialogs.FinishEventScheduleDialog;
import com.meldaro.mrpillster.edit.events.EditEventActivity;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.TextUtils;
import com.meldaro.mrpillster.utils.Utils;

import callbacks.FinishScheduleListener;
import lombok.Getter;

public abstract class EditEventScheduleActivity extends EditEventActivity {

	@Getter
	private PeriodController periodController;

	private EventSchedule eventSchedule;

	private EditText notes;

	public abstract @StringRes int getAutoProlongTextRes();

	public void addNotes(@NonNull String notes) {
		this.notes.setText(notes);
	}

	/**
	 * Recomputes completeDate from the schedule's own end-date logic; eventSchedule is only set by
	 * setEvent, so this must not run before it.
	 */
	public void calculateCompleteDate() {
		eventSchedule.completeDate = eventSchedule.calculateEndDate();
	}

	public @NonNull String getNotes() {
		return notes.getText().toString();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_event_schedule);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == R.id.delete) {
			new FinishEventScheduleDialog(this, eventSchedule)
					.withAction(new FinishScheduleListener(this, 16))
					.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void saveEventScheduleInfo(@NonNull EventSchedule eventSchedule) {
		eventSchedule.profile = getSelectedProfile();
		eventSchedule.startDate = getPeriodController().getStartTime();
		eventSchedule.autoProlong = getPeriodController().isAutoprolong();
		// Every save resets the prolong counter to 0, whatever value the schedule held before.
		eventSchedule.autoProlongCount = 0;

		FoodActionType foodActionType = getFoodEditController().getFoodActionType();

		// NONE stores only the type; WHILE forces a zero difference; any other type also stores
		// the remind flag and time, and it recomputes the difference only when the food controller
		// reports complete input.
		if (foodActionType == FoodActionType.NONE_FOOD_ACTION) {
			eventSchedule.foodActionType = getFoodEditController().getFoodActionType();
		} else if (foodActionType == FoodActionType.WHILE_FOOD_ACTION) {
			eventSchedule.foodActionType = FoodActionType.WHILE_FOOD_ACTION;
			eventSchedule.foodActionDifference = 0;
		} else {
			eventSchedule.foodActionType = foodActionType;
			eventSchedule.foodActionRemind = getFoodEditController().getRemindStatus();
			eventSchedule.foodActionTime = getFoodEditController().getFoodTime();
			if (getFoodEditController().isCompleteToSave()) {
				eventSchedule.foodActionDifference = getFoodEditController().getTimeDifference(eventSchedule.foodActionTime);
			}
		}

		String notes = getNotes();
		// Empty notes are stored as null, not as an empty string.
		eventSchedule.notes = TextUtils.isEmpty(notes) ? null : notes;
	}

	public void setEvent(@NonNull EventSchedule item) {
		this.eventSchedule = item;

		// setupUI creates periodController, so bind can only run after it.
		setupUI(item.isNew());

		periodController.bind(item);
	}

	@Override
	public void setupUI(boolean isNew) {
		super.setupUI(isNew);

		periodController = new PeriodController(this);
		notes = findViewById(R.id.notes);

		// An intent extra shifts the start date, which defaults to now; for example, an offset of
		// 3 moves it three days ahead, and the default 0 leaves it unchanged.
		int offset = getIntent().getIntExtra("com.meldaro.mrpillster.day_offset", 0);
		if (offset != 0) {
			getPeriodController().addDays(offset);
		}

		// The explanation shows until the user taps it; the tap collapses it and saves a flag so
		// that later screens skip this block.
		if (!Prefs.isAutoprolongDescriptionClosed(this)) {
			View container = findViewById(R.id.description_prolong_container);

			Utils.showView(container);
			TextView description = findViewById(R.id.description_prolong);
			description.setText(getString(getAutoProlongTextRes()));

			findViewById(R.id.description_prolong_container).setOnClickListener(v -> {
				Utils.collapse(container, null);
				Prefs.saveAutoprolongDescriptionClosed(this);
			});
		}
	}
}
