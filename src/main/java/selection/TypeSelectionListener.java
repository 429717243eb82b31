/*
 * Maps the checked option of the measure-type editor to a value kind, stores it in the activity's
 * valueType and then has the activity refresh which inputs are shown.
 */
package selection;

import android.widget.RadioGroup;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.edit.units.measures.EditMeasureTypeActivity;
import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;

/**
 * The kind of value of the measure type being edited: checking a kind shows its inputs.
 */
public final class TypeSelectionListener implements RadioGroup.OnCheckedChangeListener {
    public final EditMeasureTypeActivity activity;

    public TypeSelectionListener(EditMeasureTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.option_value_1) {
            activity.valueType = MeasureValueType.RANGE;
        } else if (checkedId == R.id.option_measure_summary) {
            activity.valueType = MeasureValueType.LINE;
        } else if (checkedId == R.id.option_value_2) {
            activity.valueType = MeasureValueType.PICTURE;
        } else {
            // Any other id, including the -1 a RadioGroup reports when it is cleared, falls to
            // SINGLE.
            activity.valueType = MeasureValueType.SINGLE;
        }
        // Runs after valueType is set, so the refresh reads the new kind.
        activity.updateVisibleFields();
    }
}
