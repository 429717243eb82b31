/*
 * Dialog fragment that picks one hour and sends it back to a HoursDialog. onViewCreated sets up a
 * NumberPicker for 0–23 or, in 12-hour mode, for 1–12 with two AM/PM labels, then wires cancel and
 * confirm. HourPickerClickListener does the click work, reading the picker, isPm, is24Hour and the
 * labels that this class keeps in public fields.
 */
package app.ui.timepicker;

import com.meldaro.mrpillster.R;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Picks one hour for field hourField of owner. owner, hourField, is24Hour and initialHour must be
 * set before show(), because onViewCreated reads them; recreated without them, the picker closes.
 */
public class HourPickerDialog extends DialogFragment {

  public int hourField;
  public int initialHour;
  public boolean is24Hour;
  public boolean isPm;
  public HoursDialog owner;
  public NumberPicker picker;
  public TextView amLabel;
  public TextView pmLabel;

  /**
   * The text is SimpleDateFormat pattern "a" applied to today at hour 1 or hour 15, giving the
   * default locale's morning or afternoon marker. Both labels get action 2, so a click on either
   * one toggles isPm.
   */
  public final TextView createAmPmLabel(int resId, View view, boolean isAm) {
    TextView clickableView = view.findViewById(resId);
    DateFormat format = new SimpleDateFormat("a");
    Calendar calendar = Calendar.getInstance();
    if (isAm) {
      calendar.set(Calendar.HOUR_OF_DAY, 1);
    } else {
      calendar.set(Calendar.HOUR_OF_DAY, 15);
    }
    clickableView.setText(format.format(calendar.getTime()));
    clickableView.setOnClickListener(new HourPickerClickListener(this, 2));
    return clickableView;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(2131558672, null, false);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // getDialog can return null, so the window size is applied only when a dialog exists.
    Dialog d = getDialog();
    if (d != null) {
      d.getWindow()
        .setLayout(-1, -2);
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (owner == null) {
      // Recreated by the system without its owner: there is nothing to set the hour on.
      dismissAllowingStateLoss();
      return;
    }
    NumberPicker picker = view.findViewById(2131363076);
    this.picker = picker;
    // In 24-hour mode no labels are created, so amLabel and pmLabel stay null and the picker shows
    // the stored hour unchanged.
    if (is24Hour) {
      picker.setMinValue(0);
      this.picker.setMaxValue(23);
      this.picker.setValue(initialHour);
    } else {
      picker.setMinValue(1);
      this.picker.setMaxValue(12);
      amLabel = createAmPmLabel(2131363453, view, true);
      pmLabel = createAmPmLabel(2131363454, view, false);
      view.findViewById(2131362722)
        .setVisibility(View.VISIBLE);
      // Hours 0–11 colour the AM label as selected and set isPm, the state that
      // HourPickerClickListener turns back into 0–11 on confirm, with 12 becoming 0. Only the
      // selected label is coloured here.
      if (initialHour < 12) {
        TextView amLabel = this.amLabel;
        Resources.Theme theme = getActivity().getTheme();
        amLabel.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorTimeSelected, theme));
        isPm = true;
        this.picker.setValue(initialHour);
      } else {
        TextView pmLabel = this.pmLabel;
        Resources.Theme theme = getActivity().getTheme();
        pmLabel.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorTimeSelected, theme));
        // Hours above 12 are shown shifted down by 12, so 15 shows as 3; noon shows as 12.
        this.picker.setValue(initialHour == 12 ? 12 : initialHour - 12);
      }
    }
    // Cancel gets action 0 and confirm action 1, matching the branches of HourPickerClickListener.
    view.findViewById(2131362118)
      .setOnClickListener(new HourPickerClickListener(this, 0));
    view.findViewById(2131362128)
      .setOnClickListener(new HourPickerClickListener(this, 1));
  }
}
