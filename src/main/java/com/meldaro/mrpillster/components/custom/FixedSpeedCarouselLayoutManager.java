/*
 * A carousel layout manager whose smooth scroll moves at a fixed physical speed.
 * smoothScrollToPosition builds a LinearSmoothScroller that takes its per-axis distance from the
 * carousel's getOffsetForCurrentView instead of edge alignment. The scroller takes its per-pixel
 * time from the screen density, so the speed stays the same across screens.
 */
package com.meldaro.mrpillster.components.custom;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;

public class FixedSpeedCarouselLayoutManager extends CarouselLayoutManager {
  public FixedSpeedCarouselLayoutManager(int orientation) {
    super(orientation);
  }

  public FixedSpeedCarouselLayoutManager(int orientation, boolean circle) {
    super(orientation, circle);
  }

  @Override public void smoothScrollToPosition(RecyclerView recyclerView,
      RecyclerView.State state, int position) {

    int scaledSpeedDpi = 100;

    LinearSmoothScroller linearSmoothScroller =
        new LinearSmoothScroller(recyclerView.getContext()) {
          // Ignores snapPreference and returns 0 on the axis this manager does not scroll, so the
          // target is reached by the carousel's own offset for the view.
          @Override public final int calculateDxToMakeVisible(View view, int snapPreference) {
            return !canScrollHorizontally() ?
                0 : FixedSpeedCarouselLayoutManager.this.getOffsetForCurrentView(view);
          }

          @Override
          public final int calculateDyToMakeVisible(View view, int snapPreference) {
            return
                !canScrollVertically() ?
                    0 : FixedSpeedCarouselLayoutManager.this.getOffsetForCurrentView(view);
          }

          @Override public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 400 dpi this gives 100/400 = 0.25 ms, so one inch (400
            // px) always takes 100 ms whatever the density.
            return scaledSpeedDpi / (float) displayMetrics.densityDpi;
          }
        };
    linearSmoothScroller.setTargetPosition(position);

    startSmoothScroll(linearSmoothScroller);
  }
}
