/*
 * Validates an integer text field against a fixed inclusive range after each edit. It clears the
 * field's error when the value fits and otherwise sets a localized range message. It reaches the
 * field, and the activity used for strings, through the DaysCountSelectedListener that created it.
 */
package editor.schedule;

import android.text.Editable;
import android.widget.TextView;

import app.ui.CommonUtils;
import app.ui.LocaleUtils;
import app.ui.adapters.SimpleTextWatcher;
import app.util2.WorkerUtils;

public final class RangeTextWatcher extends SimpleTextWatcher {

    public final int max;
    public final int min;

    public final DaysCountSelectedListener field;

    public RangeTextWatcher(DaysCountSelectedListener field, int min, int max) {
        this.field = field;
        this.min = min;
        this.max = max;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int from = this.min;
        int to = this.max;

        DaysCountSelectedListener listener = this.field;
        try {
            // Empty, non-numeric or out-of-int-range text throws here, and out-of-range values
            // throw just below, so every invalid case reaches the same catch.
            int value = Integer.valueOf(s.toString()).intValue();
            // Bounds are inclusive: with min 1 and max 30, both 1 and 30 pass.
            if (value < from || value > to) {
                throw new IllegalArgumentException();
            }
            listener.input.setError(null);
        } catch (Exception e) {
            TextView input = listener.input;

            ScheduleEditor owner = listener.owner;

            // The stored language string decides which of the two word orders below is used.
            String lang = CommonUtils.getSavedString(owner.activity);

            String errorMessage;

            // some languages put the number before the word
            if (LocaleUtils.JAPANESE_LANGUAGES.contains(lang)) {


                // For min 1 and max 30 the pieces run 1, the first string resource, 30, the second
                // one. The other branch puts each resource before its number.
                String fromValue = String.valueOf(from);
                String fromPrefix = owner.activity.getString(2131951960);
                String toValue = String.valueOf(to);
                String toPrefix = owner.activity.getString(2131951976);

                errorMessage = WorkerUtils.appendTwo(new StringBuilder(fromValue + " " + fromPrefix + " " + toValue), " ", toPrefix);

            } else {

                String fromPrefix = owner.activity.getString(2131951960);
                String fromValue = String.valueOf(from);
                String toPrefix = owner.activity.getString(2131951976);
                String toValue = String.valueOf(to);
                errorMessage = WorkerUtils.appendTwo(new StringBuilder(fromPrefix + " " + fromValue + " " + toPrefix), " ", toValue);

            }


            input.setError(errorMessage);
        }
    }
}
