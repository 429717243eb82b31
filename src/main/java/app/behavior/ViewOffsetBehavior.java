/*
 * Lays out a child through the overridable layoutChild, then keeps a stored vertical offset
 * applied across layouts by means of a lazily created ViewOffsetHelper.
 */
package app.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import coordinator.ChildBehavior;

public abstract class ViewOffsetBehavior extends ChildBehavior {

  public ViewOffsetHelper viewOffsetHelper;
  /**
   * Offset applied once on the next layout and then reset; 0 means nothing is pending.
   */
  public int pendingOffset = 0;

  public ViewOffsetBehavior() {
    super();
  }

  public ViewOffsetBehavior(int ignored) {
  }

  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    layoutChild(parent, child, layoutDirection);
    if (this.viewOffsetHelper == null) {
      this.viewOffsetHelper = new ViewOffsetHelper(child);
    }
    // Record the laid-out position before re-applying the offsets
    ViewOffsetHelper helper = this.viewOffsetHelper;
    View helperView = helper.view;
    helper.layoutTop = helperView.getTop();
    helper.layoutLeft = helperView.getLeft();
    // Moves the view so its top is layoutTop + offset and its left is layoutLeft, e.g. layoutTop
    // 100 with offset 20 puts the top at 120.
    this.viewOffsetHelper.applyOffsets();

    if (this.pendingOffset != 0) {
      this.viewOffsetHelper.setTopAndBottomOffset(pendingOffset);
      this.pendingOffset = 0;
    }
    return true;
  }

  public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    parent.l(layoutDirection, child);
  }

  public final int getTopAndBottomOffset() {
    // Reads 0 until the first layout creates the helper.
    return this.viewOffsetHelper != null
           ? this.viewOffsetHelper.offset
           : 0;
  }


}
