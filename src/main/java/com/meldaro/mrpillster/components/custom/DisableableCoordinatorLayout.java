/*
 * Extends CoordinatorLayout so that a flag can veto nested scrolling. While the flag is off, both
 * onStartNestedScroll overloads return false, so the layout accepts no nested scroll from its
 * children. While it is on, the decision goes to the parent class.
 */
package com.meldaro.mrpillster.components.custom;

import android.content.Context;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * {@link androidx.coordinatorlayout.widget.CoordinatorLayout} whose nested scrolling can be disabled.
 */

public class DisableableCoordinatorLayout extends CoordinatorLayout {
	
	/**
	 * Starts as true, so scrolling behaves as in a plain CoordinatorLayout until
	 * setAllowScroll(false) is called.
	 */
	private boolean allowScroll = true;
	
	public DisableableCoordinatorLayout(Context context) {
		super(context);
	}
	
	public DisableableCoordinatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DisableableCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		return allowScroll && super.onStartNestedScroll(child, target, nestedScrollAxes);
	}
	
	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
		// The typed overload is gated the same way, so touch and non-touch (fling) nested scrolls
		// are both refused.
		return allowScroll && super.onStartNestedScroll(child, target, nestedScrollAxes, type);
	}
	
	public void setAllowScroll(boolean allowScroll) {
		this.allowScroll = allowScroll;
	}
}
