/*
 * Lets scrolling be switched off for this coordinator. While allowScroll is false, both
 * onStartNestedScroll overloads return false without asking the superclass, so the layout accepts
 * no nested scroll and its child behaviors receive none of its events. Setting it back to true
 * restores the normal CoordinatorLayout handling.
 */
package com.meldaro.mrpillster.components.custom;

import android.content.Context;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class DisableScrollCoordinatorLayout extends CoordinatorLayout {

  /**
   * Defaults to true, so the layout behaves like a plain CoordinatorLayout until
   * setAllowScroll(false) is called.
   */
  private boolean allowScroll = true;

  public DisableScrollCoordinatorLayout(Context context) {
    super(context);
  }

  public DisableScrollCoordinatorLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DisableScrollCoordinatorLayout(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onStartNestedScroll(View child, View target,
      int nestedScrollAxes) {
    return allowScroll && super.onStartNestedScroll(child, target,
        nestedScrollAxes);
  }

  /**
   * This overload adds the input type (touch or non-touch) and is gated by the same flag, so
   * turning scroll off blocks every nested scroll type.
   */
  @Override
  public boolean onStartNestedScroll(View child, View target,
      int nestedScrollAxes, int type) {
    return allowScroll && super.onStartNestedScroll(child, target,
        nestedScrollAxes, type);
  }

  public void setAllowScroll(boolean allowScroll) {
    this.allowScroll = allowScroll;
  }
}
