package reminders;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;

/**
 * The value of a measurement: one number, two numbers (a range such as blood pressure), or one of
 * three mood pictures, by the kind of its measure type. While enabled, validate writes the value
 * into the measure.
 */
public final class ReminderPanel {
    public Measure event;
    public View reminderRow;
    public View reminderDetails;
    public boolean enabled = true;
    public EditText firstInput;
    public EditText secondInput;
    public int picture;

    public final void bind(View root, Measure measure) {
        reminderRow = root.findViewById(R.id.reminder_row);
        reminderDetails = root.findViewById(R.id.measure_picture_row);
        event = measure;
        addInputs((ViewGroup) reminderDetails);
    }

    /**
     * Adds the inputs for the measure type's kind of value, filled with the value already taken.
     */
    public final void addInputs(ViewGroup parent) {
        MeasureValueType kind = event.measureType.measureValueType;
        if (kind == MeasureValueType.PICTURE) {
            LinearLayout pictures = new LinearLayout(parent.getContext());
            for (int value = 1; value <= 3; value++) {
                ImageView view = new ImageView(parent.getContext());
                view.setImageResource(MeasureValueType.getImageResource(value, false));
                view.setTag(value);
                view.setOnClickListener(clicked -> {
                    picture = (Integer) clicked.getTag();
                    for (int i = 0; i < pictures.getChildCount(); i++) {
                        pictures.getChildAt(i).setSelected(pictures.getChildAt(i) == clicked);
                    }
                });
                view.setSelected(value == (int) event.firstValue);
                pictures.addView(view);
            }
            picture = (int) event.firstValue;
            parent.addView(pictures);
            return;
        }
        firstInput = numberInput(parent, event.firstValue);
        if (kind == MeasureValueType.RANGE) {
            secondInput = numberInput(parent, event.secondValue);
        }
    }

    public static EditText numberInput(ViewGroup parent, float value) {
        EditText input = new EditText(parent.getContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setEms(4);
        if (value != -1) {
            input.setText(CommonUtils.formatWholeOrDecimal(value));
        }
        parent.addView(input);
        return input;
    }

    public final void show() {
        CommonUtils.showViews(reminderRow, reminderDetails);
    }

    /**
     * Writes the value into the measure; a missing or unreadable value shows an error and gives
     * false. A disabled panel (a measurement still to come) takes no value.
     */
    public final boolean validate() {
        if (!enabled) {
            return true;
        }
        if (firstInput == null) {
            if (picture < 1) {
                return false;
            }
            event.firstValue = picture;
            return true;
        }
        Float first = read(firstInput);
        Float second = secondInput == null ? Float.valueOf(-1) : read(secondInput);
        if (first == null || second == null) {
            return false;
        }
        event.firstValue = first;
        event.secondValue = second;
        return true;
    }

    public static Float read(EditText input) {
        try {
            return Float.parseFloat(input.getText().toString());
        } catch (NumberFormatException e) {
            input.setError(input.getContext().getString(R.string.error_invalid_value));
            return null;
        }
    }
}
