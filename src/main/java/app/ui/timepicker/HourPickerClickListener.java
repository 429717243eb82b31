/*
 * Handles clicks inside HourPickerDialog, which attaches it with action 0 to cancel, 1 to confirm
 * and 2 to both AM/PM labels. Cancel only dismisses. Confirm turns the NumberPicker value into a
 * 0–23 hour, passes it to the owning HoursDialog through updateTime and dismisses. Any other
 * action flips isPm and swaps the colours of the two labels.
 */
package app.ui.timepicker;

import com.meldaro.mrpillster.R;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import app.ui.CommonUtils;

public final class HourPickerClickListener implements View.OnClickListener {

    public final int action;
    public final HourPickerDialog dialog;

    public HourPickerClickListener(HourPickerDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.getDialog().dismiss();
                break;
            case 1: {
                HourPickerDialog d = dialog;
                // Read at click time, so it holds the last scrolled value, and the branch below
                // uses the isPm state left by the latest label click.
                int value = d.picker.getValue();
                // In 24-hour mode the picker value is passed through unchanged. Otherwise, with
                // isPm set, 12 becomes 0 and 1–11 stay as they are. Without isPm, 1–11 get 12
                // added, so 7 becomes 19, and 12 stays noon.
                if (d.is24Hour) {
                    d.owner.updateTime(d.hourField, value);
                } else if (d.isPm) {
                    d.owner.updateTime(d.hourField, value == 12 ? 0 : value);
                } else {
                    d.owner.updateTime(d.hourField, value % 12 + 12);
                }
                // Dismissed only after updateTime returns, so the owner's field text and confirm
                // button are already updated.
                d.getDialog().dismiss();
                break;
            }
            // Either label toggles the state instead of selecting its own half. When isPm ends up
            // true the AM label gets the selected colour, the same pairing onViewCreated sets up;
            // the picker value is left alone and only its meaning on confirm changes.
            default: {
                HourPickerDialog d = dialog;
                if (d.isPm) {
                    d.isPm = false;
                    TextView amLabel = d.amLabel;
                    Resources.Theme theme = d.getActivity().getTheme();
                    amLabel.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorTextUnselectItem, theme));
                    TextView pmLabel = d.pmLabel;
                    theme = d.getActivity().getTheme();
                    pmLabel.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorTimeSelected, theme));
                } else {
                    d.isPm = true;
                    TextView amLabel = d.amLabel;
                    Resources.Theme theme = d.getActivity().getTheme();
                    amLabel.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorTimeSelected, theme));
                    TextView pmLabel = d.pmLabel;
                    theme = d.getActivity().getTheme();
                    pmLabel.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorTextUnselectItem, theme));
                }
                break;
            }
        }
    }

}
