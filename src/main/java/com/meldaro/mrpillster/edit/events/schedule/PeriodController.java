/*
 * Reads and writes the period section of the schedule edit screen: the start date, the
 * auto-prolong toggle, the regime radio group, the weekday checkboxes, the cycle and day-count
 * spinners and a list of recipe time blocks. The constructor looks up views on the activity, so
 * its layout must already be set; bind then attaches listeners and calls initializeSchedule to
 * fill the section from a schedule. checkEventDays, setCycleType, setDaysCount and showTimeBlocks
 * each fill one part of that UI. Before saving, validateRegimeFields reads the widgets for the
 * chosen regime into the schedule, marks bad input and scrolls to it, and clears the fields of the
 * other regimes.
 */
package com.meldaro.mrpillster.edit.events.schedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.SpinnerAdapter;
import com.meldaro.mrpillster.components.view.timeselector.times.TimeSelectorView;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.BlockRecipeAdapter;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.enums.CustomDateDuration;
import com.meldaro.mrpillster.entities.enums.CycleType;
import com.meldaro.mrpillster.entities.enums.FirstDayOfWeek;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.Highlighter;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.Utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import periodcontrol.CycleSelectedListener;
import periodcontrol.DaysCountSelectedListener;
import periodcontrol.MedicationDaysAdapter;
import periodcontrol.RegimeCheckedListener;

public class PeriodController {

	/**
	 * Every view lookup in this class goes through this activity.
	 */
	public Activity activity;

	@Getter
	private Calendar startDate = Calendar.getInstance();
	public CheckedTextView autoprolongTextView;
	public View timeParameters;

	private NestedScrollView root;
	private RadioGroup regimeRadioGroup;
	private TextView startDateTextView;
	private TimeSelectorView timeSelector;
	/**
	 * Stays null until showTimeBlocks runs. canSave and getEventScheduleTimes use it without a
	 * check, so they need showTimeBlocks first; updateStartDate and setMedicineUnit check for
	 * null.
	 */
	private BlockRecipeAdapter blockRecipeAdapter;
	public View blockRecipeDays;
	private RecyclerView blockRecipes;
	private Button delete;
	/**
	 * Holds a unit given before the adapter exists so that showTimeBlocks can pass it to the
	 * adapter's constructor.
	 */
	private MedicineUnit medicineUnit;

	/**
	 * Monday-first order: the checkbox at index i stands for day number i + 1 in the daysOfWeek
	 * encoding.
	 */
	private int[] checkboxes = {
			R.id.monday,
			R.id.tuesday,
			R.id.wednesday,
			R.id.thursday,
			R.id.friday,
			R.id.saturday,
			R.id.sunday
	};

	public PeriodController(@NonNull Activity activity) {
		this.activity = activity;

		root = activity.findViewById(R.id.root);
		autoprolongTextView = activity.findViewById(R.id.autoprolong);
		regimeRadioGroup = activity.findViewById(R.id.regime);
		startDateTextView = activity.findViewById(R.id.startDateTextView);
		timeParameters = activity.findViewById(R.id.rootRegimeFrameLayout);
		timeSelector = timeParameters.findViewById(R.id.time_selector);
	}

	/**
	 * daysOfWeek is read as a decimal string whose digits are day numbers; for example, 135 checks
	 * Monday, Wednesday and Friday. Boxes are only ever checked here, never unchecked, and labels
	 * come from the weekdays array in the same order.
	 */
	public final void checkEventDays(@NonNull EventScheduleTime editEventItem) {
		String str = String.valueOf(editEventItem.daysOfWeek);
		String[] weekdays = activity.getResources().getStringArray(R.array.weekdays);

		for (int i = 0; i < checkboxes.length; i++) {
			CheckBox checkBox = activity.findViewById(checkboxes[i]);
			checkBox.setText(weekdays[i]);
			int value = i + 1;
			if (str.contains(String.valueOf(value))) {
				checkBox.setChecked(true);
			}
		}

		FirstDayOfWeek firstDayOfWeek = Prefs.getFirstDayOfWeek(activity);

		// The reordering relies on the container's children being in the same Monday-first order
		// as the checkbox array.
		if (firstDayOfWeek != FirstDayOfWeek.MONDAY) {
			ViewGroup viewGroup = activity.findViewById(R.id.weekdays_container);
			if (firstDayOfWeek == FirstDayOfWeek.SATURDAY) {
				// For a Saturday start, index 6 is removed before index 5 so that index 5 still
				// points at Saturday; inserting Sunday and then Saturday at 0 gives Sat, Sun, Mon
				// and so on.
				View saturday = activity.findViewById(checkboxes[checkboxes.length - 2]);
				View sunday = activity.findViewById(checkboxes[checkboxes.length - 1]);
				viewGroup.removeViewAt(checkboxes.length - 1);
				viewGroup.removeViewAt(checkboxes.length - 2);
				viewGroup.addView(sunday, 0);
				viewGroup.addView(saturday, 0);
			} else if (firstDayOfWeek == FirstDayOfWeek.SUNDAY) {
				View sunday = activity.findViewById(checkboxes[checkboxes.length - 1]);
				viewGroup.removeViewAt(checkboxes.length - 1);
				viewGroup.addView(sunday, 0);
			}
		}
	}

	/**
	 * Builds the custom cycle as on-count, on-code, "+", off-count, off-code; for example, 21 on
	 * and 7 off give "21", the on code, "+7" and the off code. It returns false on a field already
	 * in error, on non-numeric input (marked and scrolled to), on a unit with no counter, or on
	 * any other exception, which is logged.
	 */
	@SuppressLint("DefaultLocale")
	private boolean createCycleCustomTemplate(@NonNull EventSchedule eventSchedule) {
		View cycleContainer = activity.findViewById(R.id.cycle_container);
		try {
			EditText cycle = cycleContainer.findViewById(R.id.times);
			// A field that already shows an error fails at once without being parsed again.
			if (cycle.getError() != null) {
				return false;
			}

			Integer onDays, offDays;
			try {
				onDays = Integer.valueOf(cycle.getText().toString());
			} catch (NumberFormatException e) {
				setTextError(cycle);
				return false;
			}

			Spinner offSpinner = cycleContainer.findViewById(R.id.customSpinnerNext);
			MedicationDaysCountType offType = (MedicationDaysCountType) offSpinner.getSelectedItem();

			EditText cycleNext = cycleContainer.findViewById(R.id.off_days);
			if (cycleNext.getError() != null) {
				return false;
			}

			try {
				offDays = Integer.valueOf(cycleNext.getText().toString());
			} catch (NumberFormatException e) {
				setTextError(cycleNext);
				return false;
			}

			Spinner onSpinner = cycleContainer.findViewById(R.id.customSpinner);
			MedicationDaysCountType onType = (MedicationDaysCountType) onSpinner.getSelectedItem();

			CustomDateDuration.DateDurationCounter onCounter = CustomDateDuration.DateDurationCounter.byType(onType);
			CustomDateDuration.DateDurationCounter offCounter = CustomDateDuration.DateDurationCounter.byType(offType);

			if (onCounter == null || offCounter == null) {
				return false;
			}

			eventSchedule.cycleCustomTemplate = String.format("%d%s+%d%s", onDays, onCounter.code, offDays, offCounter.code);
		} catch (Exception e) {
			AppLogger.e(e);
			return false;
		}
		return true;
	}

	/**
	 * The inverse of checkEventDays: the numbers of checked days are appended as digits in
	 * ascending order. For example, Monday, Wednesday and Sunday give 1, then 13, then 137; no
	 * checked day gives 0.
	 */
	private void getEventDays(@NonNull EventScheduleTime editEventItem) {
		int result = 0;
		for (int i = 1; i <= checkboxes.length; i++) {
			if (isCheckboxSelected(checkboxes[i - 1])) {
				int mult = result * 10;
				result = mult + i;
			}
		}
		editEventItem.daysOfWeek = result;
	}

	private boolean isCheckboxSelected(int checkboxId) {
		CheckBox checkBox = activity.findViewById(checkboxId);
		return checkBox.isChecked();
	}

	/**
	 * Fills the cycle spinner and attaches its listener. The placebo box shows the stored value
	 * only for recipe schedules and is hidden otherwise, and the stored cycle is reselected by id
	 * only when one is set.
	 */
	public final void setCycleType(@NonNull EventSchedule eventSchedule) {
		View cycleContainer = activity.findViewById(R.id.cycle_container);
		Spinner spinnerCycles = activity.findViewById(R.id.cycles);

		SpinnerAdapter cyclesAdapter = new SpinnerAdapter(activity, CycleType.wrappedValues(activity), false);
		spinnerCycles.setAdapter(cyclesAdapter);

		spinnerCycles.setOnItemSelectedListener(new CycleSelectedListener(this, cycleContainer, eventSchedule));

		if (eventSchedule.isRecipe()) {
			CheckBox remindPlacebo = activity.findViewById(R.id.placebo);
			remindPlacebo.setChecked(eventSchedule.remindPlacebo);
		} else {
			Utils.goneView(activity.findViewById(R.id.placebo));
		}

		if (eventSchedule.cycleType != null) {
			spinnerCycles.setSelection(Utils.getPositionInSpinner(spinnerCycles, eventSchedule.cycleType.id));
		}
	}

	/**
	 * Fills a spinner with every MedicationDaysCountType and sets the paired text field. A value
	 * of 0 counts as unset, so defaultValue is shown instead, and the spinner keeps its default
	 * position when the type is null.
	 */
	public final void setDaysCount(@NonNull View cycleContainer,
							  @IdRes int spinnerDays,
							  @IdRes int editTextView,
							  @Nullable MedicationDaysCountType medicationDaysCountType,
							  int value,
							  @NonNull String defaultValue,
							  int positionSelected) {

		Spinner spinnerPeriods = cycleContainer.findViewById(spinnerDays);
		EditText editDays = cycleContainer.findViewById(editTextView);

		List<MedicationDaysCountType> daysCountTypes = Arrays.asList(MedicationDaysCountType.values());
		MedicationDaysAdapter medicationDaysAdapter = new MedicationDaysAdapter(this, activity, daysCountTypes, 0);
		spinnerPeriods.setAdapter(medicationDaysAdapter);

		spinnerPeriods.setOnItemSelectedListener(new DaysCountSelectedListener(this, positionSelected, editDays));

		if (value != 0) {
			editDays.setText(String.valueOf(value));
		} else {
			editDays.setText(defaultValue);
		}

		if (medicationDaysCountType != null) {
			spinnerPeriods.setSelection(Utils.getPositionInSpinner(spinnerPeriods, medicationDaysCountType.id));
		}
	}

	/**
	 * Shows the shared invalid-input message on the field and scrolls the page to it.
	 */
	private void setTextError(@NonNull EditText editText) {
		editText.setError(getError());
		scrollTo(editText);
	}

	/**
	 * Switches to block mode: it hides the cycle view, collapses the single-time parameters and
	 * expands the block list. The adapter takes the first item's startDate, so the list must not
	 * be empty.
	 */
	public final void showTimeBlocks(@NonNull List<EventScheduleTime> editEventItems) {
		blockRecipeDays = activity.findViewById(R.id.block_recipe_container);
		blockRecipes = activity.findViewById(R.id.days);
		delete = activity.findViewById(R.id.remove_recipes);
		Utils.goneView(activity.findViewById(R.id.cycle));

		if (timeParameters.getVisibility() != View.GONE) {
			Utils.collapse(timeParameters, null);
		}
		if (blockRecipeDays.getVisibility() != View.VISIBLE) {
			Utils.expand(blockRecipeDays);
		}

		blockRecipeAdapter = new BlockRecipeAdapter(editEventItems.get(0).startDate, medicineUnit);
		blockRecipeAdapter.setItems(editEventItems);

		Utils.showView(blockRecipeDays);
		blockRecipes.setAdapter(blockRecipeAdapter);

		// The delete button is visible only while more than one block exists.
		if (blockRecipeAdapter.getItemCount() > 1) {
			Utils.showView(delete);
		} else {
			Utils.goneView(delete);
		}

		activity.findViewById(R.id.add_recipes).setOnClickListener(v -> {
			// Adding to a single block makes two, so delete becomes available.
			if (blockRecipeAdapter.getItemCount() == 1) {
				Utils.showView(delete);
			}
			blockRecipeAdapter.addItem();
		});

		delete.setOnClickListener(v -> {
			// Deleting when exactly two blocks exist hides the button first, so the last block
			// can't be removed.
			if (blockRecipeAdapter.getItemCount() != 2) {
				blockRecipeAdapter.deleteItem();
			} else {
				Utils.goneView(delete);
				blockRecipeAdapter.deleteItem();
			}
		});
	}

	/**
	 * Refreshes the label and passes the new date to the adapter, if one exists, after the date
	 * picker changes startDate.
	 */
	private void updateStartDate() {
		String text = DateUtils.formatLongDate(startDate.getTime());

		startDateTextView.setText(text);

		if (blockRecipeAdapter != null) {
			blockRecipeAdapter.setStartDate(startDate.getTime());
		}
	}

	/**
	 * The count must be a positive integer: 0, negative or non-numeric input is marked as an error
	 * and scrolled to. A valid count and its unit are written to the single medication time.
	 */
	private boolean validateEventDaysCount(@NonNull EventSchedule eventSchedule) {
		EditText editText = activity.findViewById(R.id.medication_time);
		if (editText.getError() != null) {
			return false;
		}
		try {
			int count = Integer.parseInt(editText.getText().toString());
			if (count <= 0) {
				throw new NumberFormatException();
			}

			EventScheduleTime eventScheduleTime = eventSchedule.getSingleMedicationTime();
			eventScheduleTime.medicationDaysCount = count;
			Spinner spinner = activity.findViewById(R.id.spinner);
			eventScheduleTime.medicationDaysCountType = (MedicationDaysCountType) spinner.getSelectedItem();

		} catch (NumberFormatException e) {
			setTextError(editText);
			return false;
		}
		return true;
	}

	/**
	 * Needs validateEventDaysCount to run first, because it compares against the medication length
	 * that call stores.
	 */
	private boolean validatePeriodDays(@NonNull EventSchedule eventSchedule) {
		EditText editText = activity.findViewById(R.id.period_time);
		if (editText.getError() != null) {
			return false;
		}
		try {
			eventSchedule.daysPeriod = Integer.parseInt(editText.getText().toString());
			Spinner spinner = activity.findViewById(R.id.spinner_period);
			eventSchedule.daysPeriodType = (MedicationDaysCountType) spinner.getSelectedItem();

			EventScheduleTime eventScheduleTime = eventSchedule.getSingleMedicationTime();
			// A period, in days, longer than the medication length fails. For example, a period of
			// 10 against a medication length of 7, both in a unit worth 1 day, gives 10 > 7 and
			// fails. The error is put on the medication field, not the period field.
			if (eventSchedule.daysPeriod == 0
					|| eventSchedule.daysPeriod * eventSchedule.daysPeriodType.daysCount
					> eventScheduleTime.medicationDaysCount * eventScheduleTime.medicationDaysCountType.daysCount) {
				editText = activity.findViewById(R.id.medication_time);
				setTextError(editText);
				return false;
			}
		} catch (NumberFormatException e) {
			setTextError(editText);
			return false;
		}
		return true;
	}

	/**
	 * Calendar.add rolls over months and years; a negative value moves the date back.
	 */
	public void addDays(int days) {
		startDate.add(Calendar.DATE, days);
	}

	public void bind(@NonNull EventSchedule eventSchedule) {
		root.requestFocus();

		autoprolongTextView.setOnClickListener(v -> {
			// Each tap flips the checkbox and records the new state in the public field.
			previousAutoprolongationChecked = !autoprolongTextView.isChecked();
			autoprolongTextView.setChecked(previousAutoprolongationChecked);
		});

		FrameLayout frameLayout = timeParameters.findViewById(R.id.regimeFrameLayout);
		regimeRadioGroup.setOnCheckedChangeListener(new RegimeCheckedListener(this, frameLayout, eventSchedule));

		initializeSchedule(eventSchedule);
	}

	/**
	 * -1 from the adapter means every block is valid. Otherwise the page scrolls to the list and
	 * the list scrolls to the first bad row.
	 */
	public boolean canSave() {
		int invalidPosition = blockRecipeAdapter.getInvalidViewPosition();

		boolean result = invalidPosition == -1;

		if (!result) {
			scrollTo(blockRecipes);
			blockRecipes.scrollToPosition(invalidPosition);
		}

		return result;
	}

	public void checkEventRegime(int value) {
		regimeRadioGroup.check(value);
	}

	public String getError() {
		return activity.getString(R.string.invalid_input);
	}

	public int getEventRegime() {
		// A RadioGroup returns -1 when no button is checked.
		return regimeRadioGroup.getCheckedRadioButtonId();
	}

	public List<EventScheduleTime> getEventScheduleTimes() {
		return blockRecipeAdapter.getEventScheduleTimes();
	}
	
	public @NonNull Date getStartTime() {
		return startDate.getTime();
	}

	/**
	 * Copies the schedule's auto-prolong value into the public field and sets up the start date
	 * label and its picker.
	 */
	public void initializeSchedule(@NonNull EventSchedule eventSchedule) {
		previousAutoprolongationChecked = eventSchedule.autoProlong;

		startDateTextView.setOnClickListener((View v) -> {
			// The picker opens on the current startDate, and the chosen day goes through
			// updateStartDate.
			DatePickerDialog calendarDialog = new DatePickerDialog(activity,
					(DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
						startDate.set(year, monthOfYear, dayOfMonth);
						updateStartDate();
					}, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));

			FirstDayOfWeek firstDayOfWeek = Prefs.getFirstDayOfWeek(v.getContext());

			switch (firstDayOfWeek) {
				case SATURDAY:
					calendarDialog.getDatePicker().setFirstDayOfWeek(Calendar.SATURDAY);
					break;
				case SUNDAY:
					calendarDialog.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
					break;
				// Any preference other than Saturday or Sunday makes the picker start on Monday.
				default:
					calendarDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
					break;
			}

			calendarDialog.show();
		});

		startDateTextView.setText(DateUtils.formatLongDate(startDate.getTime()));

		// The time selector is bound to the single medication time unless this is a recipe in the
		// every-day regime.
		if (!eventSchedule.isRecipe() || eventSchedule.medicationRegime != MedicationRegime.EveryDay) {
			timeSelector.setEvent(eventSchedule.getSingleMedicationTime());
		}
	}

	public boolean isAutoprolong() {
		return autoprolongTextView.isChecked();
	}

	public void scrollTo(@NonNull View focusView) {
		// getTop is measured from the parent, so a value of 0 (a first child or a view not yet
		// laid out) falls back to the view's y position in the window.
		if (focusView.getTop() != 0) {
			root.smoothScrollTo(0, focusView.getTop());
		} else {
			int[] coordinates = new int[2];
			focusView.getLocationInWindow(coordinates);
			root.smoothScrollTo(0, coordinates[1]);
		}
	}

	public void setMedicineUnit(@NonNull MedicineUnit medicineUnit) {
		// Once the adapter exists the unit goes straight to it, and the stored field is no longer
		// updated.
		if (blockRecipeAdapter != null) {
			blockRecipeAdapter.updateSelectedMedicineUnit(medicineUnit);
		} else {
			this.medicineUnit = medicineUnit;
		}
	}
	
	/**
	 * Copies the date into the shared calendar; the label is not refreshed here.
	 */
	public void setStartDate(@NonNull Date startDate) {
		this.startDate.setTime(startDate);
		if (blockRecipeAdapter != null) {
			blockRecipeAdapter.setStartDate(startDate);
		}
	}

	/**
	 * Each regime validates its own inputs and then clears the values of the other regimes, so
	 * that old data doesn't stay on the schedule. Any unhandled regime fails.
	 */
	public boolean validateRegimeFields(@NonNull EventSchedule eventSchedule) {
		switch (eventSchedule.medicationRegime) {
			case EveryDay:
				if (!validateEventDaysCount(eventSchedule)) {
					return false;
				}
				for (EventScheduleTime currentItem : eventSchedule.getEventScheduleTimes()) {
					currentItem.daysOfWeek = 0;
				}
				eventSchedule.daysPeriod = 0;
				eventSchedule.daysPeriodType = null;
				eventSchedule.cycleType = null;
				eventSchedule.remindPlacebo = false;
				break;
			case CertainDays:
				if (!validateEventDaysCount(eventSchedule)) {
					return false;
				}
				// Every time item is given the same weekday digits. If no day is checked, the
				// weekday row is highlighted and saving stops.
				for (EventScheduleTime currentItem : eventSchedule.getEventScheduleTimes()) {
					getEventDays(currentItem);
					if (currentItem.daysOfWeek == 0) {
						ViewGroup weekdays = activity.findViewById(R.id.weekdays_container);
						new Highlighter().highlight(weekdays, 0);
						return false;
					}
				}
				eventSchedule.daysPeriod = 0;
				eventSchedule.daysPeriodType = null;
				eventSchedule.cycleType = null;
				eventSchedule.remindPlacebo = false;
				break;
			case Period:
				if (!validateEventDaysCount(eventSchedule)) {
					return false;
				}
				if (!validatePeriodDays(eventSchedule)) {
					return false;
				}
				for (EventScheduleTime currentItem : eventSchedule.getEventScheduleTimes()) {
					currentItem.daysOfWeek = 0;
				}
				eventSchedule.cycleType = null;
				eventSchedule.remindPlacebo = false;
				break;
			case Cycle:
				Spinner spinner = activity.findViewById(R.id.cycles);
				CycleType.AdaptableCycleType adaptableCycleType = (CycleType.AdaptableCycleType) spinner.getSelectedItem();
				eventSchedule.cycleType = adaptableCycleType.getCycleType();
				// A template is built only for a Custom cycle; any other cycle type clears it.
				if (eventSchedule.cycleType == CycleType.Custom) {
					if (!createCycleCustomTemplate(eventSchedule)) {
						return false;
					}
				} else {
					eventSchedule.cycleCustomTemplate = null;
				}
				CheckBox remindPlacebo = activity.findViewById(R.id.placebo);
				eventSchedule.remindPlacebo = remindPlacebo.isChecked();
				for (EventScheduleTime currentItem : eventSchedule.getEventScheduleTimes()) {
					currentItem.daysOfWeek = 0;
				}
				eventSchedule.daysPeriod = 0;
				eventSchedule.daysPeriodType = null;
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * Mirrors the auto-prolong choice: it is set from the schedule in initializeSchedule and
	 * updated on each tap of the toggle.
	 */
	public boolean previousAutoprolongationChecked = false;
}
