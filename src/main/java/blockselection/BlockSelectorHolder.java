/*
 * Adds a decimal dose input and a unit label to each time row of the parent selector, and writes
 * each valid dose back into the shared schedule time at its row's position. Binding fills both
 * views and records each input once in doseInputs. The position tag links an input to its row, and
 * the watcher writes nothing until that tag is set.
 */
package blockselection;

import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;

import java.util.List;

import app.ui.CommonUtils;
import selectorbase.BaseTimeSelectorView;
import timeselection.TimeSelectorHolder;

/**
 * The times of a block of an every-day course, each with its dose in the course's unit. A dose
 * that is not a positive number keeps an error on its input.
 */
public final class BlockSelectorHolder extends TimeSelectorHolder {
    public List<EditText> doseInputs;
    public MedicineUnit medicineUnit;

    public BlockSelectorHolder(BaseTimeSelectorView rootView, EventScheduleTime time) {
        super(rootView, time);
    }

    @Override
    public final Row onCreateViewHolder(ViewGroup parent, int viewType) {
        Row row = super.onCreateViewHolder(parent, viewType);
        EditText dose = new EditText(parent.getContext());
        dose.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dose.setEms(4);
        dose.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable text) {
                // An input with no tag has not been bound to a row yet, so its text has nowhere to
                // go.
                if (dose.getTag() == null) {
                    return;
                }
                try {
                    float value = Float.parseFloat(text.toString());
                    // Zero or a negative value takes the same error path as unreadable text, so
                    // "0" leaves the stored dose unchanged.
                    if (value <= 0) {
                        throw new NumberFormatException();
                    }
                    time.setDosage(value, (Integer) dose.getTag());
                    dose.setError(null);
                } catch (NumberFormatException e) {
                    dose.setError(dose.getContext().getString(com.meldaro.mrpillster.R.string.error_invalid_value));
                }
            }
        });
        ((LinearLayout) row.itemView).addView(dose);
        TextView unit = new TextView(parent.getContext());
        ((LinearLayout) row.itemView).addView(unit);
        return row;
    }

    @Override
    public final void onBindViewHolder(Row row, int position) {
        super.onBindViewHolder(row, position);
        LinearLayout item = (LinearLayout) row.itemView;
        // Index 1 is the dose input and 2 the unit label, both added after the row's own first
        // view.
        EditText dose = (EditText) item.getChildAt(1);
        ((TextView) item.getChildAt(2)).setText(medicineUnit == null ? "" : medicineUnit.name);
        if (!doseInputs.contains(dose)) {
            doseInputs.add(dose);
        }
        // The tag goes on before setText because setText fires the watcher, which then writes to
        // this position; a recycled input thus follows its new row.
        dose.setTag(position);
        dose.setText(CommonUtils.formatWholeOrDecimal(time.getDosage(position)));
    }
}
