/*
 * Narrows the bottom sheet callback so subclasses implement only onHidden, which a calls when
 * given STATE_HIDDEN.
 */
package com.meldaro.mrpillster.components.bottomsheets;

import android.support.design.widget.BottomSheetBehavior;

abstract class HiddenStateCallback extends BottomSheetBehavior.BottomSheetCallback {

	protected abstract void onHidden();

	@Override
	public final void a(int state) {
		if (state == BottomSheetBehavior.STATE_HIDDEN) onHidden();
	}
}
