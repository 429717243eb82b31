/*
 * Shows one event, read from the fragment arguments, as a bottom sheet with its status, times,
 * notes and comments, and binds click handlers to its action rows. A locked flag adds a pro tag to
 * labels and makes the gated handlers dismiss the sheet and open the buy-full screen instead of
 * acting. Unlocked handlers record an EventActionClicks value in actionClick, dismiss the sheet,
 * then either call the IEventActionCallback or start an edit activity for a result. onDismiss
 * hands the recorded value to the OnDismissListener, so each handler sets it before dismissing.
 * The callback is read while the view is built and by most unlocked actions, so setCallback
 * belongs before the sheet is shown.
 */
package com.meldaro.mrpillster.components.bottomsheets;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.TimeDialog;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.EditMeasureScheduleActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.edit.events.single.EditMeasureActivity;
import com.meldaro.mrpillster.edit.events.single.EditMedicationActivity;
import com.meldaro.mrpillster.edit.recipe.medicationslist.EventByProfileListAdapter;
import com.meldaro.mrpillster.edit.recipe.medicationslist.EventListAdapter;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.navigation.IEventActionCallback;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.TextUtils;
import com.meldaro.mrpillster.utils.Utils;
import com.meldaro.mrpillster.utils.UtilsInterstitialAd;
import com.meldaro.mrpillster.widgets.todaylist.OnDismissListener;

import java.util.Date;
import java.util.Locale;

public class EventInDayBottomSheetDialog extends AbstractBottomSheetDialog {
	/**
	 * Receives take, miss, defer and delete requests; initView also checks its type to decide
	 * whether the time icon opens the measurement editor.
	 */
	private IEventActionCallback callback;
	/**
	 * Optional; when null, neither this sheet's dismissal nor the time picker's reports anything.
	 */
	private OnDismissListener onDismissListener;
	/**
	 * Stays NONE unless a handler records DISMISS or OPEN_DIALOG before dismissing; delete and the
	 * single-event edit handlers leave it unchanged.
	 */
	private EventActionClicks actionClick = EventActionClicks.NONE;

	private void initView(View view) {
		// The event must be stored under this key; there is no null check, so a missing argument
		// fails here.
		Event event = (Event) getArguments().get("com.meldaro.mrpillster.entity");
		// measurement actions are locked behind the full version until it is purchased
		boolean locked = !event.isMedication() && Prefs.isMeasurementPremiumFeature(getContext()) && !Prefs.isPurchased(getContext());

		TextView title = (TextView) view.findViewById(R.id.eventTitle);
		title.setText(event.getEventTitle(getContext(), false));

		String value = event.getEventFormattedValue();
		TextView valueTxt = (TextView) view.findViewById(R.id.tvProfileItemValue);
		TextView tvTakeLabel = (TextView) view.findViewById(R.id.tvTakeLabel);
		LinearLayout llEdit = (LinearLayout) view.findViewById(R.id.llEdit);
		LinearLayout llTake = (LinearLayout) view.findViewById(R.id.llTake);
		LinearLayout llMiss = (LinearLayout) view.findViewById(R.id.llMiss);
		LinearLayout llDefer = (LinearLayout) view.findViewById(R.id.llDefer);
		ImageView ivDelete = (ImageView) view.findViewById(R.id.ivDelete);

		// Each of these labels carries the pro tag only when locked, marking the actions that need
		// the full version.
		final String label = locked ?
				TextUtils.addProTag(getString(R.string.scheduler_pill_option_reset)) :
				getString(R.string.scheduler_pill_option_reset);
		tvTakeLabel.setText(label);
		final String statusLabel = locked ?
				TextUtils.addProTag(getString(R.string.scheduler_status_complete)) :
				getString(R.string.scheduler_status_complete);
		final String statusTitle = locked ?
				TextUtils.addProTag(getString(R.string.scheduler_status_title)) :
				getString(R.string.scheduler_status_title);

		TextView statusTitleTxt = (TextView) view.findViewById(R.id.tvEventStatusTitle);
		// Finished events cannot be deferred, so the defer row is hidden; medication uses fixed
		// status strings, while measurements use the possibly tagged ones.
		if (event.isComplete() || event.isSkipped()) {
			Utils.goneView(llDefer);
			if (event.status == EventStatus.Skipped) {
				statusTitleTxt.setText(getString(R.string.scheduler_skipped));
			} else {
				statusTitleTxt.setText(event.isMedication() ? getString(R.string.scheduler_result_complete) : statusLabel);
			}
		} else {
			Utils.showView(llDefer);
			statusTitleTxt.setText(event.isMedication() ? getString(R.string.scheduler_result_wait) : statusTitle);
		}

		// Medication always shows its formatted value; a measurement has a value to show only once
		// it is complete.
		if (event.isMedication()) {
			valueTxt.setText(value);
		} else {
			if (event.isComplete()) {
				valueTxt.setText(value);
			} else {
				Utils.goneView(valueTxt);
			}
		}

		// Notes come from the schedule, so an event without a schedule never shows the notes box;
		// the text view scrolls for long notes.
		if (event.getSchedule() != null) {
			final String notes = event.getSchedule().notes;
			if (TextUtils.isNotEmpty(notes)) {
				TextView lblEditRecipeNotes = (TextView) view.findViewById(R.id.lblEditRecipeNotes);
				Locale.getDefault();
				lblEditRecipeNotes.setText(getContext().getString(R.string.profile_details_notes) + ": " + notes);
				lblEditRecipeNotes.setMovementMethod(new ScrollingMovementMethod());
				Utils.showView(view.findViewById(R.id.llNotesContainer));
			}
		}

		if (TextUtils.isNotEmpty(event.comments)) {
			TextView commentsTxt = (TextView) view.findViewById(R.id.comments_TextView);
			commentsTxt.setText(event.comments);
			Utils.showView(view.findViewById(R.id.comments_LinearLayout));
		}

		if (locked) {
			TextView tvEdit = (TextView) llTake.findViewById(R.id.tvEditLabel);
			tvEdit.setText(TextUtils.addProTag(getString(R.string.defer_for_choose_time)));
		}

		ImageView ivEventIcon = (ImageView) view.findViewById(R.id.ivEventIcon);
		event.setIcon(getContext(), ivEventIcon);

		String time = DateUtils.formatTime(getContext(), event.schedule);
		TextView statusTxt = (TextView) view.findViewById(R.id.tvStatus);

		String timeDialogLabel = locked ?
				TextUtils.addProTag(getString(R.string.scheduler_time_dialog_title)) :
				getString(R.string.scheduler_time_dialog_title);

		// Virtual events get only a hint-prefixed time, and every action row is hidden, so no
		// click handlers are attached to them.
		if (event.isVirtual) {
			time = getString(R.string.time_at_hint) + "\n" + time;
			Utils.goneViews(llEdit, llMiss, ivDelete, llTake, llDefer);
		} else {
			String resetTimeLabel = locked ?
					TextUtils.addProTag(getString(R.string.scheduler_time_dialog_reset_title)) :
					getString(R.string.scheduler_time_dialog_reset_title);
			// For a finished event the status becomes two lines: for example, a medication
			// scheduled at 08:00 and taken at 08:15 reads the taken label with 08:00, then the
			// taken-at label with 08:15; skipped events of either kind use the skipped-at string.
			if (event.isComplete() || event.isSkipped()) {
				String pillTakenFromProfile = getString(R.string.scheduler_status_taken);
				String result;
				if (event.isMedication()) {
					if (event.status == EventStatus.Skipped) {
						result = getString(R.string.status_skipped_at);
					} else {
						result = getString(R.string.status_taken_at);
					}
				} else {
					if (event.status == EventStatus.Skipped) {
						result = getString(R.string.status_skipped_at);
					} else {
						result = getString(R.string.scheduler_result_complete2);
					}
				}
				String taken = DateUtils.formatTime(getContext(), event.takenDate);
				time = pillTakenFromProfile + " " + time + "\n" + result + " " + taken;
			}

			TextView tvTakeTitle = (TextView) view.findViewById(R.id.take_pill_title);
			if (event.isComplete() || event.isSkipped()) {
				tvTakeTitle.setText(timeDialogLabel);
			} else {
				tvTakeTitle.setText(resetTimeLabel);
			}

			// The time icon opens the measurement editor only for measurements, and only when the
			// callback is neither list adapter.
			if (!(callback instanceof EventByProfileListAdapter) &&
					!(callback instanceof EventListAdapter) &&
					!event.isMedication()) {
				View ivTime = view.findViewById(R.id.ivTime);
				ivTime.setOnClickListener(v -> editMeasure(event, v));
			}

			// The row bound to editSingle stays visible for medication and completed measurements
			// and is hidden for a pending measurement; when comments exist its label switches to
			// the edit-comment text.
			if (event.isComplete() || event.isMedication()) {
				if (TextUtils.isNotEmpty(event.comments)) {
					TextView tvEdit = (TextView) view.findViewById(R.id.tvEditLabel);
					tvEdit.setText(R.string.edit_comment);
				}

				llTake.setOnClickListener(v -> editSingle(locked, event, v));
			} else {
				Utils.goneView(llTake);
			}

			// llEdit takes the event or records a miss, llDefer records an intentional miss,
			// llMiss opens the time picker for deferring, and ivDelete deletes.
			llEdit.setOnClickListener(v -> takeOrMiss(locked, event, v));
			llDefer.setOnClickListener(v -> miss(locked, event, v));
			llMiss.setOnClickListener(v -> timePicker(locked, event, v));
			ivDelete.setOnClickListener(v -> delete(event, v));
		}
		// Set after both branches so virtual events still show their hint-prefixed time.
		statusTxt.setText(time);

		// Events that belong to a schedule show an extra row that opens the schedule editor.
		if (event.inSchedule()) {
			String scheduleLabel = locked ?
					TextUtils.addProTag(getString(R.string.edit_in_schedule)) :
					getString(R.string.edit_in_schedule);
			LinearLayout llScheduleContainer = (LinearLayout) view.findViewById(R.id.ll_schedule_container);
			Utils.showView(llScheduleContainer);
			llScheduleContainer.setOnClickListener(v -> editSchedule(locked, event, v));

			TextView tvScheduleTitle = (TextView) view.findViewById(R.id.tvScheduleTitle);
			tvScheduleTitle.setText(event.isMedication()
					? getString(R.string.scheduler_time_dialog_schedule_title) : scheduleLabel);
		}
	}

	/**
	 * Unlocked, it records DISMISS, closes the sheet and opens the recipe editor for medication or
	 * the measurement schedule editor otherwise, passing the schedule id and a matching request
	 * code for the host activity's result.
	 */
	private void editSchedule(boolean locked, Event event, View v) {
		if (locked) {
			dismissAllowingStateLoss();
			((MainActivity) getActivity()).startBuyFullActivity("buy_full_bottom_menu_");
		} else {
			this.actionClick = EventActionClicks.DISMISS;
			dismissAllowingStateLoss();
			Intent editSchedule = new Intent(getContext(), event.isMedication()
					? EditRecipeActivity.class : EditMeasureScheduleActivity.class);
			editSchedule.putExtra("com.meldaro.mrpillster.entity_id", event.getSchedule().id);
			getActivity().startActivityForResult(editSchedule, event.isMedication()
					? UtilsInterstitialAd.RESULT_RECIPE : UtilsInterstitialAd.RESULT_MEASURE_SCHEDULE);
		}
	}

	/**
	 * Records OPEN_DIALOG so the listener knows another dialog follows, then opens a picker
	 * starting at the taken time for finished events or the scheduled time otherwise; the chosen
	 * date goes to defer.
	 */
	private void timePicker(boolean locked, Event event, View v) {
		if (locked) {
			dismissAllowingStateLoss();
			((MainActivity) getActivity()).startBuyFullActivity("buy_full_bottom_menu_");
		} else {
			this.actionClick = EventActionClicks.OPEN_DIALOG;
			dismissAllowingStateLoss();
			TimePickerDialog timePickerDialog = new TimeDialog(date -> defer(event, date))
					.create(getContext(), event.isComplete() || event.isSkipped()
							? event.takenDate
							: event.schedule);
			// With a listener set, closing the picker reports DISMISS whether or not a time was
			// chosen.
			if (onDismissListener != null) {
				timePickerDialog.setOnDismissListener(dialogInterface -> dismiss(dialogInterface));
			}
			timePickerDialog.show();
		}
	}

	/**
	 * Leaves actionClick as it is, so the listener receives whatever was recorded earlier, NONE by
	 * default.
	 */
	private void delete(Event event, View v) {
		dismissAllowingStateLoss();
		callback.onDeleteCallback(event);
	}

	private void dismiss(DialogInterface dialog) {
		onDismissListener.onDismiss(EventActionClicks.DISMISS);
	}

	/**
	 * Forwards the time chosen in the picker, together with the event, to the callback.
	 */
	private void defer(Event event, Date time) {
		callback.onDeferCallback(time, event);
	}

	private void miss(boolean locked, Event event, View v) {
		if (locked) {
			dismissAllowingStateLoss();
			((MainActivity) getActivity()).startBuyFullActivity("buy_full_bottom_menu_");
		} else {
			this.actionClick = EventActionClicks.DISMISS;
			dismissAllowingStateLoss();
			callback.onIntentionalMissCallback(event);
		}
	}

	/**
	 * Passes the whole event as an extra to the medication or measurement editor; actionClick is
	 * not set, and the sheet is dismissed only after the activity starts.
	 */
	private void editSingle(boolean locked, Event event, View v) {
		if (locked) {
			dismissAllowingStateLoss();
			((MainActivity) getActivity()).startBuyFullActivity("buy_full_bottom_menu_");
		} else {
			Intent i = new Intent(getContext(), event.isMedication()
					? EditMedicationActivity.class : EditMeasureActivity.class);
			i.putExtra("com.meldaro.mrpillster.entity", event);
			getActivity().startActivityForResult(i, event.isMedication()
					? UtilsInterstitialAd.RESULT_SINGLE_MEDICATION : UtilsInterstitialAd.RESULT_SINGLE_MEASURE);
			dismissAllowingStateLoss();
		}
	}

	/**
	 * Opens the measurement editor with no lock check and no recorded action.
	 */
	private void editMeasure(Event event, View v) {
		Intent i = new Intent(getContext(), EditMeasureActivity.class);
		i.putExtra("com.meldaro.mrpillster.entity", event);
		getActivity().startActivityForResult(i, UtilsInterstitialAd.RESULT_SINGLE_MEASURE);
		dismissAllowingStateLoss();
	}

	private void takeOrMiss(boolean locked, Event event, View v) {
		if (locked) {
			dismissAllowingStateLoss();
			((MainActivity) getActivity()).startBuyFullActivity("buy_full_bottom_menu_");
		} else {
			// A pending measurement records OPEN_DIALOG, and every other case records DISMISS; a
			// skipped event then goes to the intentional-miss callback instead of the take
			// callback.
			this.actionClick = !event.isMedication() && !event.isCompleteOrSkipped()
					? EventActionClicks.OPEN_DIALOG
					: EventActionClicks.DISMISS;
			dismissAllowingStateLoss();
			if (event.isSkipped()) {
				callback.onIntentionalMissCallback(event);
			} else {
				callback.onTakeCallback(event);
			}
		}
	}

	/**
	 * The view is built afresh on each call, so initView reads the arguments and callback again
	 * every time.
	 */
	@Override
	public View getContentView() {
		View v = View.inflate(getContext(), R.layout.dialog_bottom_sheet_event_in_day, null);
		initView(v);
		return v;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// These flags let the sheet appear over the lock screen, turn the display on and keep it
		// on while shown.
		dialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return dialog;
	}

	/**
	 * The listener is told before the base class finishes the dismissal.
	 */
	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		if (onDismissListener != null) {
			onDismissListener.onDismiss(actionClick);
		}
		super.onDismiss(dialog);
	}

	public void setCallback(IEventActionCallback callback) {
		this.callback = callback;
	}

	public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	/**
	 * Tells the dismiss listener why the sheet closed: NONE when no action was recorded, DISMISS
	 * after a completed action, OPEN_DIALOG when another dialog follows.
	 */
	public enum EventActionClicks {
		NONE,
		DISMISS,
		OPEN_DIALOG
	}
}
