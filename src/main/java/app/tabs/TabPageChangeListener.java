/*
 * Keeps the tab strip in step with a ViewPager: scroll progress is forwarded as it happens. A page
 * selection moves the highlighted tab only if the pager is idle and that tab is not already
 * selected.
 */
package app.tabs;

import androidx.viewpager.widget.ViewPager;

import com.meldaro.mrpillster.components.common.tabs.ScrollableTabRecyclerView;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

  public final ScrollableTabRecyclerView recyclerView;
  public final TabAdapter tabAdapter;
  public int scrollState;

  public TabPageChangeListener(ScrollableTabRecyclerView recyclerView, TabAdapter tabAdapter) {
    this.recyclerView = recyclerView;
    this.tabAdapter = tabAdapter;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    scrollState = state;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Arguments go in offset-then-position order, swapped from this callback's order.
    recyclerView.onPageScrolled(positionOffset, position);
  }

  @Override
  public void onPageSelected(int position) {
    if (scrollState == ViewPager.SCROLL_STATE_IDLE &&
        (recyclerView.selectedPosition != position)) {
      recyclerView.selectTab(position);
      // Mirrors the selection into the adapter so later binds style the new tab.
      tabAdapter.selectedPosition = position;
    }
  }


}
