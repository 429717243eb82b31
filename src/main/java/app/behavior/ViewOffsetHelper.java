package app.behavior;

import android.view.View;

public final class ViewOffsetHelper {

  public final View view;

  public int layoutTop;
  public int layoutLeft;
  public int offset;

  public ViewOffsetHelper(View view) {
    this.view = view;
  }

  /**
   * Moves the view by the gap between the wanted offset and its current distance from the
   * baseline, so repeated calls do not accumulate. Example: layoutTop 100, top 110 and offset 30
   * move it by 20. The left edge always returns to layoutLeft.
   */
  public final void applyOffsets() {
    int currentOffset = offset - (view.getTop() - layoutTop);
    view.offsetTopAndBottom(currentOffset);
    view.offsetLeftAndRight(0 - (view.getLeft() - layoutLeft));
  }

  /**
   * Set the top and bottom offset for this {@link ViewOffsetHelper}'s view.
   *
   * @param offset the offset in px.
   * @return true if the offset has changed
   */
  public final boolean setTopAndBottomOffset(int offset) {
    if (this.offset != offset) {
      this.offset = offset;
      applyOffsets();
      return true;
    }
    return false;
  }

}
