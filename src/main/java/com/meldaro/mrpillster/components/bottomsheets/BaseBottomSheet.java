/*
 * Shared base for the app's bottom sheet dialogs. Subclasses supply the content view and may
 * override getInitialState. setupDialog installs that view and stores a HiddenStateCallback that
 * dismisses the dialog. It then passes the initial state to the behavior's b method in a posted
 * runnable.
 */
package com.meldaro.mrpillster.components.bottomsheets;

import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

public abstract class BaseBottomSheet extends BottomSheetDialogFragment {

	protected int getInitialState() {
		return BottomSheetBehavior.STATE_EXPANDED;
	}

	@Override
	public void setupDialog(Dialog dialog, int style) {
		super.setupDialog(dialog, style);

		final View view = createContentView();
		dialog.setContentView(view);
		// The casts assume setContentView placed view inside a parent whose layout params are
		// CoordinatorLayout.LayoutParams; otherwise they throw.
		CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).a;
		if (behavior != null && behavior instanceof BottomSheetBehavior) {
			((BottomSheetBehavior) behavior).i = new HiddenStateCallback() {
				@Override
				protected final void onHidden() {
					dismissAllowingStateLoss();
				}
			};
			view.post(new Runnable() {
				@Override
				public final void run() {
					((BottomSheetBehavior) behavior).b(getInitialState());
				}
			});
		}
	}

	protected abstract View createContentView();
}
