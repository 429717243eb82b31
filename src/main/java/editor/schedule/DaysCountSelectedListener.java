/*
 * Applies a numeric range to a count field whenever the unit spinner changes. It swaps in a fresh
 * RangeTextWatcher for the new bounds and trims an oversized value.
 */
package editor.schedule;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.ui.CommonUtils;

import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;

import spinner.BaseItemSelectedListener;

public final class DaysCountSelectedListener extends BaseItemSelectedListener {
    public final EditText input;
    public final int minDays;
    public final ScheduleEditor owner;
    /**
     * The watcher this listener currently has attached, kept so the next selection can detach it.
     * Without the removal, old bounds would keep validating alongside the new ones.
     */
    private RangeTextWatcher rangeWatcher;

    public DaysCountSelectedListener(ScheduleEditor owner, int minDays, EditText input) {
        this.owner = owner;
        this.minDays = minDays;
        this.input = input;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int maxValue;

        MedicationDaysCountType selectedItem =
                (MedicationDaysCountType) parent.getSelectedItem();

        // Only the Days unit uses minDays as its lower bound; other units start at 1.
        int minValue = selectedItem == MedicationDaysCountType.Days ? this.minDays : 1;
        maxValue = selectedItem.maxCount;

        EditText editText = this.input;

        editText.setError(null);
        if (this.rangeWatcher != null) {
            editText.removeTextChangedListener(this.rangeWatcher);
        }
        // Attached before the clamp below, so the rewritten text is checked against the new range.
        this.rangeWatcher = new RangeTextWatcher(this, minValue, maxValue);
        editText.addTextChangedListener(this.rangeWatcher);

        // Only values above max are trimmed: 40 with a maxCount of 30 becomes 30, with the cursor
        // at the end. Values below min are left for the watcher to flag.
        if (CommonUtils.parseEditTextInt(editText) > maxValue) {
            editText.setText(String.valueOf(maxValue));
            editText.setSelection(editText.getText().length());
        }
    }

}
