/*
 * Auto-complete text field that filters and offers suggestions whatever the length of the typed
 * text.
 */
package com.meldaro.mrpillster.components.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class EventAutoCompleteView extends AppCompatAutoCompleteTextView {
    public EventAutoCompleteView(Context context) {
        super(context);
    }

    public EventAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventAutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always true, so filtering can run even when the field is empty, without waiting for the
     * usual minimum number of typed characters.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
