/*
 * Shows one MedicationEvent taken from the arguments and lets the user act on it through
 * ReminderCallbacks. createContentView fills in the title, dosage, notes, comments, icon and
 * schedule text. It then uses the dirty, isTaken and isSkippable flags to decide which buttons
 * appear and what they say. Take, defer and delete dismiss the sheet before calling back; edit and
 * recipe links open other activities. onCreateDialog adds window flags so the sheet can show over
 * the lock screen.
 */
package com.meldaro.mrpillster.components.bottomsheets;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.interfaces.ReminderCallbacks;
import com.meldaro.mrpillster.components.DateTimePicker;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.EditMeasureScheduleActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.edit.events.single.EditMeasureActivity;
import com.meldaro.mrpillster.edit.events.single.EditMedicationActivity;
import com.meldaro.mrpillster.edit.events.list.DayEventsAdapter;
import com.meldaro.mrpillster.edit.events.list.ProfileEventsAdapter;
import com.meldaro.mrpillster.entities.common.MedicationEvent;
import com.meldaro.mrpillster.settings.DateHelper;
import com.meldaro.mrpillster.settings.StringUtils;
import com.meldaro.mrpillster.settings.UiHelper;

import java.util.Date;
import java.util.Locale;

public final class EventBottomSheet extends BaseBottomSheet {

	public ReminderCallbacks callbacks;

	@Override
	protected final View createContentView() {
		final View view = View.inflate(getContext(), R.layout.bottom_sheet_event, null);

		// The arguments must hold the event under the entity key, and the edit activities below
		// receive it under the same key.
		final MedicationEvent event = (MedicationEvent) getArguments().get("com.meldaro.mrpillster.entity");
		TextView titleText = (TextView) view.findViewById(R.id.bottom_sheet_event_title);
		titleText.setText(event.getDisplayText(getContext(), false));
		getContext();
		String title = event.getDosageText();
		TextView dosageText = (TextView) view.findViewById(R.id.bottom_sheet_event_dosage);
		TextView scheduleText = (TextView) view.findViewById(R.id.bottom_sheet_event_time);
		LinearLayout takeEvent = (LinearLayout) view.findViewById(R.id.bottom_sheet_event_take);
		LinearLayout editEvent = (LinearLayout) view.findViewById(R.id.bottom_sheet_event_add_comments);
		LinearLayout deferEvent = (LinearLayout) view.findViewById(R.id.bottom_sheet_event_defer);
		ImageView deleteEvent = (ImageView) view.findViewById(R.id.delete_event);
		TextView takeEventText = (TextView) view.findViewById(R.id.bottom_sheet_event_take_text);

		// button text
		if (event.isTaken()) {
			// There are four labels: skippable events toggle between take and untake, others
			// between set and unset value. For example, a taken non-skippable event reads unset
			// value.
			takeEventText.setText(getString(event.isSkippable() ? R.string.dialog_button_untake : R.string.dialog_button_unset_value));
		} else {
			takeEventText.setText(getString(event.isSkippable() ? R.string.dialog_button_take : R.string.dialog_button_set_value));
		}

		// Dosage shows for every skippable event but for other events only once they are taken. A
		// taken non-skippable event also has its defer button hidden.
		if (event.isSkippable()) {
			dosageText.setText(title);
		} else if (event.isTaken()) {
			dosageText.setText(title);
			deferEvent.setVisibility(View.GONE);
		} else {
			dosageText.setVisibility(View.GONE);
		}

		// Notes come from the event's schedule, so events without a schedule skip this. The notes
		// block is made visible only for non-blank notes and scrolls when long.
		if (event.getSchedule() != null) {
			String notes = event.getSchedule().notes;
			if (StringUtils.isNotBlank(notes)) {
				TextView eventNotes = (TextView) view.findViewById(R.id.tv_event_bottom_sheet_notes);
				eventNotes.setText(String.format(Locale.getDefault(), "%s: %s",
						getContext().getString(R.string.common_notes), notes));
				eventNotes.setMovementMethod(new ScrollingMovementMethod());
				view.findViewById(R.id.event_notes_components).setVisibility(View.VISIBLE);
			}
		}

		if (StringUtils.isNotBlank(event.comments)) {
			TextView eventComments = (TextView) view.findViewById(R.id.event_comments);
			eventComments.setText(event.comments);
			view.findViewById(R.id.event_comments_components).setVisibility(View.VISIBLE);
		}

		ImageView iconView = (ImageView) view.findViewById(R.id.iv_event_bottom_sheet_icon);
		event.loadImage(getContext(), iconView);

		// Starts as the scheduled time. The branches below may prepend or append to it, and the
		// result is set on scheduleText after them.
		String dateAndTime = DateHelper.formatDate(getContext(), event.schedule);
        /*
		 *  If this event is dirty we hide the take, defer and delete
		 *  buttons. Otherwise, for a taken event we compose the
		 *  string - 'reception time: TIME \n ACTUAL_TIME: REAL_TIME'
		 */
		if (event.dirty) {
			dateAndTime = getString(R.string.event_schedule_auto_prolongations) + "\n" + dateAndTime;
			UiHelper.goneViews(takeEvent, deferEvent, deleteEvent);
		} else {
			if (event.isTaken()) {
				// For a taken event this gives two lines, for example "reception time, schedule
				// date" then "actual-time label, takenDate". The actual-time label differs for
				// non-skippable events.
				dateAndTime = String.format("%s %s\n%s %s",
						getString(R.string.reception_time),
						dateAndTime,
						getString(event.isSkippable()
								? R.string.reception_actual_time
								: R.string.reception_actual_time_mesuarment),
						DateHelper.formatDate(getContext(), event.takenDate));
			}

			TextView deferEventText = (TextView) view.findViewById(R.id.bottom_sheet_event_defer_text);
			deferEventText.setText(getString(event.isTaken()
					? R.string.dialog_button_change_time
					: R.string.dialog_button_defer));
			// The edit row gets a handler only for non-skippable events whose callbacks are
			// neither of the two list adapters; otherwise this code attaches no listener to it.
			if (!(callbacks instanceof ProfileEventsAdapter ||
					callbacks instanceof DayEventsAdapter) &&
					!event.isSkippable()) {
				view.findViewById(R.id.bottom_sheet_event_edit).setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						Intent intent = new Intent(getContext(), EditMeasureActivity.class);
						intent.putExtra("com.meldaro.mrpillster.entity", event);
						getContext().startActivity(intent);
						dismissAllowingStateLoss();
					}
				});
			}
			// Comments are editable only for taken or skippable events. The label switches to edit
			// when comments already exist, and isSkippable picks the target activity.
			if (event.isTaken() || event.isSkippable()) {
				if (StringUtils.isNotBlank(event.comments)) {
					TextView editCommentsText = (TextView) view.findViewById(R.id.add_comments_to_event_text);
					editCommentsText.setText(R.string.dialog_button_edit_comments);
				}
				editEvent.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						Intent intent = new Intent(getContext(), event.isSkippable() ? EditMedicationActivity.class : EditMeasureActivity.class);
						intent.putExtra("com.meldaro.mrpillster.entity", event);
						getContext().startActivity(intent);
						dismissAllowingStateLoss();
					}
				});
			} else {
				editEvent.setVisibility(View.GONE);
			}
			takeEvent.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// Each action dismisses first and then calls back. callbacks is dereferenced
					// without a null check, so it must be set before the user taps.
					dismissAllowingStateLoss();
					callbacks.onIntakeTaken(event);
				}
			});
			deferEvent.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					dismissAllowingStateLoss();
					DateTimePicker impl = new DateTimePicker(new DateTimePicker.TimeSelectListener() {
						@Override
						public final void onTimeSelected(Date date) {
							callbacks.onTimeChanged(date, event);
						}
					});
					// The picker starts from takenDate for a taken event and from schedule
					// otherwise. The chosen date reaches onTimeChanged after the sheet has already
					// been dismissed.
					impl.createDialog(getContext(), event.isTaken() ? event.takenDate : event.schedule).show();
				}
			});
			deleteEvent.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					dismissAllowingStateLoss();
					callbacks.onIntakeSkipped(event);
				}
			});
		}
		scheduleText.setText(dateAndTime);

		// Recipe events get a link to their schedule's editor, which is passed only the schedule
		// id. Unlike the other buttons, this one does not dismiss the sheet.
		if (event.isRecipe()) {
			// show information about recipe
			LinearLayout showScheduleEvent = (LinearLayout) view.findViewById(R.id.bottom_sheet_event_schedule);
			showScheduleEvent.setVisibility(View.VISIBLE);
			showScheduleEvent.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					Intent intent = new Intent(getContext(), event.isSkippable() ? EditRecipeActivity.class : EditMeasureScheduleActivity.class);
					intent.putExtra("com.meldaro.mrpillster.entity_id", event.getSchedule().id);
					startActivity(intent);
				}
			});
			TextView showScheduleEventText = (TextView) view.findViewById(R.id.show_event_schedule_text);
			showScheduleEventText.setText(getString(event.isSkippable() ?
					R.string.edit_recipe : R.string.edit_measure));
		}
		return view;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// These flags let the dialog window show over the lock screen, dismiss the keyguard, turn
		// the screen on and keep it on.
		dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
						WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
						WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		return dialog;
	}
}
