/*
 * Sizes and places a scrolling child beneath an AppBarLayout obtained for it in the
 * CoordinatorLayout, and shifts it up by a progress-based offset. onMeasureChild grows the child's
 * height by the app bar's total scroll range, so the child still fills the space once the bar
 * scrolls away. layoutChild runs from the parent class's onLayoutChild; it sets the child's top at
 * the app bar's bottom and subtracts getScrollOffset. The two rects are reused by each layout
 * pass, and overlapOffset keeps the result of the last one.
 */
package app.behavior;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import compat.SystemInsets;
import coordinator.ChildBehavior;
import coordinator.CoordinatorParams;
import math.NumberUtil;

public abstract class AppBarDependentBehavior extends ViewOffsetBehavior {

  /**
   * Scratch rects rewritten by every layoutChild call: childRect is the available area and outRect
   * the gravity-placed result.
   */
  public final Rect childRect = new Rect();
  public final Rect outRect = new Rect();
  /**
   * Gap between the child's top and the app bar's bottom after the last layout, e.g. 8 with TOP
   * gravity and an 8 px top margin; 0 when no app bar was found.
   */
  public int overlapOffset = 0;
  /**
   * Largest upward shift getScrollOffset can return; leaving it at 0 turns the shift off.
   */
  public int expandedOffset;

  public AppBarDependentBehavior() {
    super();
  }

  public AppBarDependentBehavior(int ignored) {
    super(0);
  }

  @Override
  public final boolean onMeasureChild(
      CoordinatorLayout parent,
      View child,
      int widthMeasureSpec,
      int widthUsed,
      int heightMeasureSpec) {
    int heightParams = child.getLayoutParams().height;
    // Only stretchable heights are resized; a fixed height falls through to return false.
    if (heightParams == ViewGroup.LayoutParams.MATCH_PARENT
        || heightParams == ViewGroup.LayoutParams.WRAP_CONTENT) {

      AppBarLayout depView = AppBarLayout.ScrollingViewBehavior.z(parent.e(child));
      if (depView != null) {
        int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (availableHeight > 0) {
          // A positive spec size gains the vertical system insets when the app bar fits system
          // windows; a size of 0 falls back to the parent's height.
          if (depView.getFitsSystemWindows()) {
            SystemInsets insets = parent.getLastWindowInsets();
            if (insets != null) {
              availableHeight += insets.getTopInset()
                                 + insets.getBottomInset();
            }
          }
        } else {
          availableHeight = parent.getHeight();
        }

        // In both branches MATCH_PARENT yields an EXACTLY spec and WRAP_CONTENT an AT_MOST spec.
        final int childSpec;
        // Example: size 1000, scroll range 200 and app bar height 300 give 1200; the plain branch
        // measures 900, the SearchBar branch measures 1200 and sets translationY to -300.
        final int height = availableHeight + depView.getTotalScrollRange();
        if (this instanceof com.google.android.material.search.SearchBar.ScrollingViewBehavior) {
          child.setTranslationY(-depView.getMeasuredHeight());
          childSpec = View.MeasureSpec.makeMeasureSpec(height,
                                                       heightParams == ViewGroup.LayoutParams.MATCH_PARENT ?
                                                           View.MeasureSpec.EXACTLY :
                                                           View.MeasureSpec.AT_MOST
          );
        } else {
          child.setTranslationY(0f);
          childSpec = View.MeasureSpec.makeMeasureSpec(height - depView.getMeasuredHeight(),
                                                       heightParams == ViewGroup.LayoutParams.MATCH_PARENT ?
                                                           View.MeasureSpec.EXACTLY :
                                                           View.MeasureSpec.AT_MOST
          );
        }
        parent.m(child, widthMeasureSpec, widthUsed, childSpec);
        return true;

      }
    }
    return false;
  }

  @Override
  public final void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    final AppBarLayout depView = AppBarLayout.ScrollingViewBehavior.z(parent.e(child));
    if (depView != null) {
      CoordinatorParams lp = (CoordinatorParams) child.getLayoutParams();
      int left = parent.getPaddingLeft() + lp.leftMargin;
      // Top follows the app bar's current bottom, so the child moves with the bar between layouts.
      int top = depView.getBottom() + lp.topMargin;
      int right = parent.getWidth() - parent.getPaddingRight() - lp.rightMargin;
      // Bottom extends past the parent by the bar's bottom, e.g. parent 1000, bar bottom 300 and
      // no padding or margins give top 300 and bottom 1300.
      int bottom = parent.getHeight() + depView.getBottom() - parent.getPaddingBottom() - lp.bottomMargin;
      childRect.set(left, top, right, bottom);
      SystemInsets parentInsets = parent.getLastWindowInsets();
      // Horizontal insets are applied only when the parent fits system windows and the child does
      // not.
      if (parentInsets != null &&
          parent.getFitsSystemWindows() &&
          !child.getFitsSystemWindows()) {
        childRect.left += parentInsets.getLeftInset();
        childRect.right -= parentInsets.getRightInset();
      }

      int gravity = lp.gravity;
      if (gravity == Gravity.NO_GRAVITY) {
        gravity = Gravity.TOP | Gravity.START;
      }

      final int width = child.getMeasuredWidth();
      final int height = child.getMeasuredHeight();

      Gravity.apply(gravity, width, height, childRect, outRect, layoutDirection);

      final int scrollOffset = getScrollOffset(depView);

      // Top and bottom move up by the same amount, so the child's size is unchanged.
      child.layout(outRect.left, outRect.top - scrollOffset,
                   outRect.right, outRect.bottom - scrollOffset);

      // Measured from outRect before the scroll offset is subtracted.
      overlapOffset = outRect.top - depView.getBottom();

    } else {
      parent.l(layoutDirection, child);
      overlapOffset = 0;
    }
  }


  public final int getScrollOffset(View dependency) {
    if (expandedOffset != 0) {
      float progress = 0;
      if (dependency instanceof AppBarLayout) {
        AppBarLayout appBar = (AppBarLayout) dependency;
        int min = appBar.getTotalScrollRange();
        int nestedRange = appBar.getDownNestedPreScrollRange();
        ChildBehavior behavior = ((CoordinatorParams) appBar.getLayoutParams()).behavior;
        int scroll;
        if (behavior instanceof AppBarLayout.BaseBehavior) {
          AppBarLayout.BaseBehavior appBarBehavior = (AppBarLayout.BaseBehavior) behavior;
          scroll = appBarBehavior.y();
        } else {
          scroll = 0;
        }
        // Progress is computed only when the nested range is 0 or exceeded by min + scroll and the
        // remaining range is nonzero, which also avoids a division by zero; otherwise it stays 0.
        if ((nestedRange == 0 || min + scroll > nestedRange) && (min -= nestedRange) != 0) {
          // Example: range 200, nested range 0 and scroll -100 give -100/200 + 1 = 0.5; scroll 0
          // gives 1, scroll -200 gives 0.
          progress = (float) scroll / min + 1;
        }
      }
      // With progress 0.5 and expandedOffset 40, 20 is passed to NumberUtil.clamp with bounds 0
      // and expandedOffset.
      return NumberUtil.clamp((int) (progress * expandedOffset), 0, expandedOffset);
    } else {
      return 0;
    }
  }

}
