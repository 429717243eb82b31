/*
 * Subclasses AppCompatTextView with just the (Context, AttributeSet) constructor, which calls the
 * superclass and otherwise changes no behavior.
 */
package com.meldaro.mrpillster.components.calendar.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CalendarTextView extends AppCompatTextView {

    public CalendarTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        isInEditMode();
    }

}
