/*
 * Binds a measure value editor layout to one Measure, and writes the user's input back into that
 * Measure. initialize looks up the views, limits what can be typed into the number fields and
 * wires the listeners. It then shows the number, range, 0 to 10 slider or three-mood picture panel
 * that matches the measure's value type, and fills it from firstValue or secondValue unless they
 * are -1. canSetMeasureValues copies the input into the Measure and reports whether it is valid.
 * validateDate hides the editor for a new measure whose date lies in the future. initialize must
 * run before the other methods, and Done-key listeners are attached only if a callback is already
 * set when the panel is set up.
 */
package com.meldaro.mrpillster.edit.measures;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.utils.Highlighter;
import com.meldaro.mrpillster.utils.Utils;

import java.text.DecimalFormatSymbols;
import java.util.Calendar;

public class MeasureValueEditController {
    /**
     * A parse result equal to this marks a number field as invalid in canSetMeasureValues.
     */
    private static final int DEFAULT_ERROR_VALUE = -1;
    /**
     * Maximum characters, separator included, that DecimalDigitsInputFilter lets into each number
     * field: "123.45" fits, "1234.56" is rejected.
     */
    private static final int MAX_LENGTH_MEASURE_FIELD = 6;
    /**
     * Mood values 1 to 3 are stored as firstValue for PICTURE measures and mirrored in
     * picturePosition.
     */
    private static final int BAD_MOOD_VALUE = 1;
    private static final int NORMAL_MOOD_VALUE = 2;
    private static final int HAPPY_MOOD_VALUE = 3;


    private ImageView iconNumbers;
    private EditText firstNumber;
    private EditText secondNumber;
    private SeekBar line;
    public  LinearLayout lineLayout;
    private ImageView bad;
    private ImageView normal;
    private ImageView happy;
    private LinearLayout numbers;
    private ImageView iconPictures;
    private LinearLayout pictures;
    private TextView unit;
    private Measure selectedMeasure;
    private KeyPressCallback keyPressCallback;
    /**
     * False after validateDate has hidden the editor for a future date; canSetMeasureValues then
     * returns true without reading any input.
     */
    private boolean isTaken = true;
    /**
     * Selected mood, 1 to 3, or -1 when none is chosen; set by the mood click listeners or by
     * prefill, and read by canSetMeasureValues.
     */
    private int picturePosition = -1;

    /**
     * Only adds the highlight to the image of the stored mood and leaves the other two as they
     * are; any value outside 1 to 3 highlights nothing.
     */
    private void initializeEditablePicture() {
        switch (picturePosition) {
            case BAD_MOOD_VALUE:
                bad.setBackgroundResource(R.drawable.circle_gray_rounded_view);
                break;
            case NORMAL_MOOD_VALUE:
                normal.setBackgroundResource(R.drawable.circle_gray_rounded_view);
                break;
            case HAPPY_MOOD_VALUE:
                happy.setBackgroundResource(R.drawable.circle_gray_rounded_view);
                break;
        }
    }

    /**
     * Each mood listener records its value, highlights its own image and clears the other two, so
     * exactly one mood is highlighted after a click.
     */
    OnClickListener badListener = new OnClickListener() {
        public void onClick(View v) {
            picturePosition = BAD_MOOD_VALUE;
            bad.setBackgroundResource(R.drawable.circle_gray_rounded_view);
            normal.setBackgroundColor(Color.TRANSPARENT);
            happy.setBackgroundColor(Color.TRANSPARENT);
        }
    };

    OnClickListener normalListener =
            new OnClickListener() {
                public void onClick(View v) {
                    picturePosition = NORMAL_MOOD_VALUE;
                    bad.setBackgroundColor(Color.TRANSPARENT);
                    normal.setBackgroundResource(R.drawable.circle_gray_rounded_view);
                    happy.setBackgroundColor(Color.TRANSPARENT);
                }
            };

    OnClickListener happyListener = new OnClickListener() {
        public void onClick(View v) {
            picturePosition = HAPPY_MOOD_VALUE;
            bad.setBackgroundColor(Color.TRANSPARENT);
            normal.setBackgroundColor(Color.TRANSPARENT);
            happy.setBackgroundResource(R.drawable.circle_gray_rounded_view);
        }
    };

    /**
     * Forwards Done to the callback and returns false, so the action is not consumed and default
     * handling still runs; it is registered only when a callback exists.
     */
    OnEditorActionListener firstNumberListener = new OnEditorActionListener() {
        public boolean onEditorAction(TextView t, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                keyPressCallback.onEditComplete();
            }
            return false;
        }
    };

    /**
     * In RANGE mode only the second field gets this listener, so Done on the first field does not
     * notify the callback.
     */
    OnEditorActionListener secondNumberListener = new OnEditorActionListener() {
        public boolean onEditorAction(TextView t, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                keyPressCallback.onEditComplete();
            }
            return false;
        }
    };

    /**
     * Does nothing; the slider position is read only when canSetMeasureValues calls getProgress.
     */
    SeekBar.OnSeekBarChangeListener lineListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            };

    /**
     * Called once from initialize, before the first panel setup.
     */
    private void setViewAttitude() {
        bad.setOnClickListener(badListener);
        normal.setOnClickListener(normalListener);
        happy.setOnClickListener(happyListener);
        line.setOnSeekBarChangeListener(lineListener);
    }

    /**
     * Runs from initialize and again from validateDate, so each call re-applies panel visibility
     * and reloads the stored values into the views.
     */
    @SuppressLint("ResourceType")
    private void setupViewForCurrentType() {
        switch (selectedMeasure.measureType.measureValueType) {
            case SINGLE:
                showNumbers();
                selectedMeasure.measureType.setIcon(numbers.getContext(), iconNumbers, false, false);
                iconNumbers.setRotation(0);
                unit.setText(selectedMeasure.measureType.unit);
                // -1 means no stored value, so the field is left empty.
                if (selectedMeasure.firstValue != -1)
                    firstNumber.setText(Utils.formatFloat(selectedMeasure.firstValue));
                if(keyPressCallback != null)
                    firstNumber.setOnEditorActionListener(firstNumberListener);
                break;
            case RANGE:
                showNumbers();
                // RANGE reuses the SINGLE layout and also shows the second field.
                Utils.showView(secondNumber);
                selectedMeasure.measureType.setIcon(numbers.getContext(), iconNumbers, false, false);
                iconNumbers.setRotation(0);
                unit.setText(selectedMeasure.measureType.unit);
                if (selectedMeasure.firstValue != -1)
                    firstNumber.setText(Utils.formatFloat(selectedMeasure.firstValue));
                if (selectedMeasure.secondValue != -1)
                    secondNumber.setText(Utils.formatFloat(selectedMeasure.secondValue));
                if(keyPressCallback != null)
                    secondNumber.setOnEditorActionListener(secondNumberListener);
                break;
            case LINE:
                showNumbers();
                Utils.showView(lineLayout);

                // The slider replaces both text fields inside the numbers panel.
                Utils.goneViews(firstNumber, secondNumber);
                selectedMeasure.measureType.setIcon(numbers.getContext(), iconNumbers, false, false);
                iconNumbers.setRotation(0);
                // Gives eleven positions, 0 to 10.
                line.setMax(10);

                unit.setText(selectedMeasure.measureType.unit);
                if (selectedMeasure.firstValue != -1)
                    line.setProgress((int) selectedMeasure.firstValue);
                break;
            case PICTURE:
                // Only the mood panel is shown, with its own icon view.
                Utils.goneView(numbers);
                Utils.showView(pictures);
                selectedMeasure.measureType.setIcon(numbers.getContext(), iconPictures, false, false);
                iconPictures.setRotation(0);
                if (selectedMeasure.firstValue != -1) {
                    // For example, a stored 2.0 becomes position 2, so the normal image is
                    // highlighted.
                    picturePosition = (int) selectedMeasure.firstValue;
                    initializeEditablePicture();
                }
                break;
        }
    }

    private void showNumbers() {
        Utils.showView(numbers);
        Utils.goneView(pictures);

    }

    /**
     * Writes the parsed input into selectedMeasure as a side effect, even when the result is
     * false.
     */
    public boolean canSetMeasureValues() {
    	if (isTaken ) {
            switch (selectedMeasure.measureType.measureValueType) {
                case SINGLE:
                    // A parse result of -1 puts an error on the field; validity is then read from
                    // the field's error state rather than from the number.
                    selectedMeasure.firstValue = Utils.parseFloat(firstNumber.getText().toString());
                    if (selectedMeasure.firstValue == DEFAULT_ERROR_VALUE)
                        firstNumber.setError(numbers.getContext().getString(R.string.value_error));
                    return firstNumber.getError() == null;
                case RANGE:
                    // Both fields are parsed and flagged before returning, so both errors can show
                    // at once.
                    selectedMeasure.firstValue = Utils.parseFloat(firstNumber.getText().toString());
                    if (selectedMeasure.firstValue == DEFAULT_ERROR_VALUE)
                        firstNumber.setError(numbers.getContext().getString(R.string.value_error));
                    selectedMeasure.secondValue = Utils.parseFloat(secondNumber.getText().toString());
                    if (selectedMeasure.secondValue == DEFAULT_ERROR_VALUE)
                        secondNumber.setError(numbers.getContext().getString(R.string.value_error));
                    return firstNumber.getError() == null && secondNumber.getError() == null;
                case PICTURE:
                    // With no mood chosen, all three images are highlighted to draw attention and
                    // the values are rejected.
                    if (picturePosition == -1) {
                        new Highlighter().highlight(bad, 0);
                        new Highlighter().highlight(normal, 0);
                        new Highlighter().highlight(happy, 0);
                        return false;
                    }
                    selectedMeasure.firstValue = picturePosition;
                    return true;
                case LINE:
                    // Always valid: it stores the slider position 0 to 10 as firstValue.
                    selectedMeasure.firstValue = line.getProgress();
                    return true;
                // Any other value type is rejected.
                default:
                    return false;
            }
        }
        return true;
    }

    public void initialize(@NonNull View view, @NonNull Measure selectedMeasure) {
        this.selectedMeasure = selectedMeasure;
        // The number field, slider, unit and icon views are looked up inside the numbers panel,
        // while the mood views and a second icon view are looked up inside the pictures panel.
        numbers = (LinearLayout) view.findViewById(R.id.numbers);
        lineLayout = (LinearLayout) view.findViewById(R.id.line_layout);
        pictures = (LinearLayout) view.findViewById(R.id.pictures);
        firstNumber = (EditText) numbers.findViewById(R.id.first);
        secondNumber = (EditText) numbers.findViewById(R.id.second);
        line    = (SeekBar)numbers.findViewById(R.id.line);
        unit = (TextView) numbers.findViewById(R.id.unit);
        iconNumbers = (ImageView) numbers.findViewById(R.id.icon);
        // The separator of the default locale is accepted along with '.' and ','.
        char decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        // Restricts typed characters to the listed digit sets and separators; the pattern check in
        // DecimalDigitsInputFilter is applied on top of this.
        DigitsKeyListener listener = DigitsKeyListener.getInstance("0123456789" + // Standard
                "\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669" + // Arabic
                "\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9" + // Persian (Farsi)
                "\u0966\u0967\u0968\u0969\u096a\u096b\u096c\u096d\u096e\u096f" + // Hindi
                "\u0ae6\u0ae7\u0ae8\u0ae9\u0aea\u0aeb\u0aec\u0aed\u0aee\u0aef" + // Gujarati
                "\u0a66\u0a67\u0a68\u0a69\u0a6a\u0a6b\u0a6c\u0a6d\u0a6e\u0a6f" + // Gurmukhi
                "\u09e6\u09e7\u09e8\u09e9\u09ea\u09eb\u09ec\u09ed\u09ee\u09ef" + // Bengali
                "\u0b66\u0b67\u0b68\u0b69\u0b6a\u0b6b\u0b6c\u0b6d\u0b6e\u0b6f" + // Oriya
                "\u0c66\u0c67\u0c68\u0c69\u0c6a\u0c6b\u0c6c\u0c6d\u0c6e\u0c6f" + // Telugu
                "\u0ce6\u0ce7\u0ce8\u0ce9\u0cea\u0ceb\u0cec\u0ced\u0cee\u0cef" + // Kannada
                "\u0d66\u0d67\u0d68\u0d69\u0d6a\u0d6b\u0d6c\u0d6d\u0d6e\u0d6f" + // Malayalam
                "\u0be6\u0be7\u0be8\u0be9\u0bea\u0beb\u0bec\u0bed\u0bee\u0bef" + // Tamil
                "\u0f20\u0f21\u0f22\u0f23\u0f24\u0f25\u0f26\u0f27\u0f28\u0f29" + // Tibet
                "\u1040\u1041\u1042\u1043\u1044\u1045\u1046\u1047\u1048\u1049" + // Myanmar
                "\u0e50\u0e51\u0e52\u0e53\u0e54\u0e55\u0e56\u0e57\u0e58\u0e59" + // Thai
                "\u17e0\u17e1\u17e2\u17e3\u17e4\u17e5\u17e6\u17e7\u17e8\u17e9" + // Khmer
                "\u0ed0\u0ed1\u0ed2\u0ed3\u0ed4\u0ed5\u0ed6\u0ed7\u0ed8\u0ed9" + // Laos
                "零一二三四五六七八九"+ // Chinese
                ".," + decimalSeparator);
        // Both fields share one filter array, so both get the same pattern and length rule.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new DecimalDigitsInputFilter(MAX_LENGTH_MEASURE_FIELD);
        firstNumber.setKeyListener(listener);
        // Asks the keyboard for a signed decimal number pad without replacing the key listener set
        // just above.
        firstNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        firstNumber.setFilters(filterArray);

        secondNumber.setKeyListener(listener);
        secondNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        secondNumber.setFilters(filterArray);
        iconPictures = (ImageView) pictures.findViewById(R.id.icon);
        bad = (ImageView) pictures.findViewById(R.id.bad);
        normal = (ImageView) pictures.findViewById(R.id.normal);
        happy = (ImageView) pictures.findViewById(R.id.happy);
        // Listeners are wired before setup, so the mood images respond as soon as the picture
        // panel is shown.
        setViewAttitude();
        setupViewForCurrentType();
    }

    /**
     * Must be called before initialize, or before a later validateDate re-setup, for the Done
     * listeners to be attached.
     */
    public void setKeyPressCallback(@NonNull KeyPressCallback keyPressCallback) {
        this.keyPressCallback = keyPressCallback;
    }

    /**
     * Acts only on new measures. A date strictly after the current time hides both panels and
     * skips validation. Any other date restores the panel for the measure's type and turns
     * validation back on.
     */
    public void validateDate(@NonNull Calendar date) {
        if (selectedMeasure.isNew()) {
            if (date.getTime().after(Calendar.getInstance().getTime())) {
            	Utils.goneViews(numbers, pictures);
            	isTaken = false;
            } else {
            	setupViewForCurrentType();
            	isTaken = true;
            }
        }
    }
}
