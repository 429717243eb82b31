/*
 * Dialog fragment for editing four hours of the day. onViewCreated loads the hours into four Date
 * objects, binds each one to an EditText whose touch opens an HourPickerDialog, and wires cancel
 * and confirm through DialogButtonListener. A picked hour comes back through updateTime. It stores
 * the hour, rechecks all four with TimeSlot and HourOrderComparator, enables or disables confirm
 * through setErrorState, and redraws the edited field.
 */
package app.ui.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import util.VisibilityState;

public class HoursDialog extends DialogFragment {

  /**
   * The four Dates are shared with the HourFieldTouchListeners and read by DialogButtonListener.
   * They are assigned only in onViewCreated and otherwise changed in place with setHours.
   */
  public Date firstTime;
  public Date secondTime;
  public Date thirdTime;
  public Date fourthTime;
  public boolean is24Hour;
  /**
   * Set by HourOrderComparator during the sort in updateTime, and reset just before that sort.
   */
  public boolean hasDuplicateHour;
  /**
   * Scratch list refilled on each updateTime call with one TimeSlot per field, whose kind 1–4 is
   * the field's position.
   */
  public final ArrayList slots = new ArrayList<>();
  public TextView confirmButton;
  public EditText startText;
  public EditText secondText;
  public EditText thirdText;
  public EditText fourthText;

  /**
   * A non-null error marks the field and null clears it; valid hours clear the marks of all four
   * fields. The confirm button always follows the last field checked.
   */
  public final void setErrorState(int fieldIndex, boolean isValid) {
    String errorMsg = "";
    if (isValid) {
      startText.setError(null);
      secondText.setError(null);
      thirdText.setError(null);
      fourthText.setError(null);
    }
    // The ordinal that VisibilityState.ordinalOf returns for fieldIndex picks the field to mark;
    // any ordinal outside 0–3 marks none.
    switch (VisibilityState.ordinalOf(fieldIndex)) {
      case 3:
        fourthText.setError(isValid ? null : errorMsg);
        break;
      case 1:
        secondText.setError(isValid ? null : errorMsg);
        break;
      case 2:
        thirdText.setError(isValid ? null : errorMsg);
        break;
      case 0:
        startText.setError(isValid ? null : errorMsg);
        break;
    }
    confirmButton.setEnabled(isValid);
  }

  /**
   * The listener holds the same Date object that is shown here, so later setHours calls on it set
   * the picker's starting hour without rebinding.
   */
  public final EditText bindTimeField(View view, int layoutResId, Date time, int fieldIndex) {
    EditText field = view.findViewById(layoutResId);
    field.setText(CommonUtils.formatDateTime(field.getContext(), time));
    field.setOnTouchListener(new HourFieldTouchListener(this, time, fieldIndex));
    return field;
  }

  /**
   * newHour arrives as 0–23 from HourPickerClickListener in both 12- and 24-hour modes.
   */
  public final void updateTime(int fieldIndex, int newHour) {
    switch (VisibilityState.ordinalOf(fieldIndex)) {
      case 3:
        fourthTime.setHours(newHour);
        break;
      case 1:
        secondTime.setHours(newHour);
        break;
      case 2:
        thirdTime.setHours(newHour);
        break;
      case 0:
        firstTime.setHours(newHour);
        break;
    }
    // Fresh slots are built from all four hours each time, so the check covers every field and not
    // just the edited one.
    slots.clear();
    hasDuplicateHour = false;
    slots.add(new TimeSlot(1, firstTime.getHours()));
    slots.add(new TimeSlot(2, secondTime.getHours()));
    slots.add(new TimeSlot(3, thirdTime.getHours()));
    slots.add(new TimeSlot(4, fourthTime.getHours()));
    // Equal hours, for example two fields both at 8, make the comparator set hasDuplicateHour; the
    // order test is then skipped and confirm is disabled.
    Collections.sort(slots, new HourOrderComparator(this));
    if (!hasDuplicateHour) {
      // Sorted by hour, every slot must be followed (cyclically) by the next slot kind.
      boolean foundOrderViolation = false;
      for (int i = 0; i < slots.size(); i++) {
        int expectedNextKind = ((TimeSlot) slots.get(i)).kind;
        switch (VisibilityState.ordinalOf(expectedNextKind)) {
          case 0:
            expectedNextKind = 2;
            break;
          case 1:
            expectedNextKind = 3;
            break;
          case 2:
            expectedNextKind = 4;
            break;
          case 3:
            expectedNextKind = 1;
            break;
        }
        // For the last sorted slot the index wraps to 0, so the latest hour is checked against the
        // earliest one and the order is tested as a cycle.
        int nextIndex = i == slots.size() - 1 ? 0 : i + 1;
        if (expectedNextKind != ((TimeSlot) slots.get(nextIndex)).kind) {
          foundOrderViolation = true;
          break;
        }
      }
      // Confirm is enabled only when the hours are distinct and no order violation was found; both
      // failure paths pass false.
      if (!foundOrderViolation) {
        setErrorState(fieldIndex, true);
      } else {
        setErrorState(fieldIndex, false);
      }
    } else {
      setErrorState(fieldIndex, false);
    }
    // Only the edited field's text is redrawn, because the other three Dates did not change.
    switch (VisibilityState.ordinalOf(fieldIndex)) {
      case 3:
        fourthText.setText(CommonUtils.formatDateTime(fourthText.getContext(), fourthTime));
        break;
      case 1:
        secondText.setText(CommonUtils.formatDateTime(secondText.getContext(), secondTime));
        break;
      case 2:
        thirdText.setText(CommonUtils.formatDateTime(thirdText.getContext(), thirdTime));
        break;
      case 0:
        startText.setText(CommonUtils.formatDateTime(startText.getContext(), firstTime));
        break;
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(2131558671, null, false);
  }

  @Override
  public final void onResume() {
    super.onResume();
    Dialog d = getDialog();
    if (d != null) {
      d.getWindow()
        .setLayout(-1, -2);
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Read each time the view is created, so it follows the current system 12/24-hour setting;
    // pickers receive it through HourFieldTouchListener.
    is24Hour = DateFormat.is24HourFormat(getContext());
    Calendar calendar = Calendar.getInstance();
    Context context = getContext();
    // The first hour is the int preference that DialogButtonListener writes on confirm, defaulting
    // to 0. Each getTime call returns a new Date, so the four fields never share an instance.
    int firstHour = CommonUtils.getIntPref(0, context.getString(2131952085), context);
    CommonUtils.clearTime(calendar);
    Date firstDate = calendar.getTime();
    firstDate.setHours(firstHour);
    firstTime = firstDate;
    int secondHour = CommonUtils.getDefaultMorningHour(getContext());
    CommonUtils.clearTime(calendar);
    Date secondDate = calendar.getTime();
    secondDate.setHours(secondHour);
    secondTime = secondDate;
    int thirdHour = CommonUtils.getDefaultNoonHour(getContext());
    CommonUtils.clearTime(calendar);
    Date thirdDate = calendar.getTime();
    thirdDate.setHours(thirdHour);
    thirdTime = thirdDate;
    int fourthHour = CommonUtils.getDefaultEveningHour(getContext());
    CommonUtils.clearTime(calendar);
    Date fourthDate = calendar.getTime();
    fourthDate.setHours(fourthHour);
    fourthTime = fourthDate;
    // Indexes 1–4 passed here are the values updateTime and setErrorState map through
    // VisibilityState.ordinalOf.
    startText = bindTimeField(view, 2131362337, firstTime, 1);
    secondText = bindTimeField(view, 2131362336, secondTime, 2);
    thirdText = bindTimeField(view, 2131362331, thirdTime, 3);
    fourthText = bindTimeField(view, 2131362332, fourthTime, 4);
    // Cancel uses action 0 and confirm action 1 of DialogButtonListener; confirmButton is kept
    // because setErrorState enables and disables it.
    view.findViewById(2131362117)
      .setOnClickListener(new DialogButtonListener(this, 0));
    confirmButton = view.findViewById(2131362127);
    confirmButton.setOnClickListener(new DialogButtonListener(this, 1));
  }
}
