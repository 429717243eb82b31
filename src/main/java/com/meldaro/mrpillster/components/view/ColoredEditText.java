/*
 * Tints the underline of an EditText with the edit_text_line color. Each constructor calls the
 * same helper after the super call, and the helper puts a SRC_ATOP color filter on the background
 * drawable.
 */
package com.meldaro.mrpillster.components.view;

import android.content.Context;
import android.graphics.PorterDuff;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meldaro.mrpillster.R;

/**
 * {@link android.widget.EditText} whose line is tinted with the edit_text_line color.
 */

public class ColoredEditText extends EditText {
	
	public ColoredEditText(final Context context) {
		super(context);
		applyLineColor();
	}
	
	public ColoredEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyLineColor();
	}
	
	public ColoredEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyLineColor();
	}
	
	private void applyLineColor() {
		// mutate() gives this view its own drawable state, so the filter does not tint other views
		// that share the same background drawable.
		getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.edit_text_line), PorterDuff.Mode.SRC_ATOP);
	}
	
}
