/*
 * Callback interface that receives a color value whenever the selected color changes.
 */
package com.meldaro.mrpillster.components.colorpicker;

public interface OnColorChangedListener {
	void onColorChanged(int color);
}
