/*
 * Keeps a strip of date tabs in step with a ViewPager, centring the tab of the current page.
 * setupWithViewPager must be called first: it installs the adapter, a scroll listener and a
 * page-change listener, and stores the pager that the other code reads. When a page is selected,
 * the strip jumps to that tab and moves the indicator. Whenever the strip scrolls without a user
 * drag, it snaps back to the current page's tab. centerSelectedTab waits for a layout pass in
 * which that tab's view exists, then centres it once.
 */
package com.meldaro.mrpillster.components.common.tabs;

import android.content.Context;
import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class DateTabsRecyclerView extends RecyclerView {

    private DateTabsAdapter adapter;
    private ViewPager viewPager;

    public DateTabsRecyclerView(Context context) {
        super(context);
    }

    public DateTabsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateTabsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setupWithViewPager(ViewPager pager) {
        adapter = new DateTabsAdapter(pager);

        setHasFixedSize(true);
        setAdapter(adapter);

        // Removing before adding means repeated setup calls never register the shared scroll
        // listener twice.
        removeOnScrollListener(scrollListener);
        addOnScrollListener(scrollListener);

        viewPager = pager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The strip must already have a LinearLayoutManager, set elsewhere, or this cast
                // fails on the first page change.
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                layoutManager.scrollToPositionWithOffset(i, getCenterOffset(layoutManager, i));

                DateTabsAdapter adapter = DateTabsRecyclerView.this.adapter;
                // Both the new tab and the previously marked one are redrawn, and the stored
                // position changes only after the old one has been read, so the old tab loses its
                // indicator.
                adapter.notifyItemChanged(i);
                adapter.notifyItemChanged(adapter.getCurrentIndicatorPosition());
                adapter.setCurrentIndicatorPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // True from the start of a user drag, through any fling that follows, until the strip goes
        // idle; SCROLL_STATE_SETTLING leaves it unchanged.
        boolean isScrolling = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int i, int i2) {
            // Scrolls not begun by a drag, such as programmatic or layout-driven ones, are pulled
            // back so the current page's tab stays centred.
            if (!isScrolling) {
                int current = viewPager.getCurrentItem();
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                manager.scrollToPositionWithOffset(current, getCenterOffset(manager, current));
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == SCROLL_STATE_IDLE) {
                isScrolling = false;
            } else if (newState == SCROLL_STATE_DRAGGING) {
                isScrolling = true;
            }
        }
    };

    public final void centerSelectedTab() {
        // The listener stays registered across layout passes until the current tab's view exists,
        // then centres it once and removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LayoutManager manager = getLayoutManager();
                if (viewPager != null && manager.findViewByPosition(viewPager.getCurrentItem()) != null) {
                    // A negative dx scrolls toward the start, moving the tab right by the centring
                    // offset.
                    scrollBy(-getCenterOffset((LinearLayoutManager) manager, viewPager.getCurrentItem()), 0);

                    // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean); older
                    // releases need the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    private int getCenterOffset(LinearLayoutManager layoutManager, int position) {
        View view = layoutManager.findViewByPosition(position);
        // For example, a 1080-pixel strip with a 200-pixel tab gives (1080 - 200) / 2 = 440; a tab
        // with no laid-out view gives 0, placing it at the start edge.
        return view == null ? 0 : (getWidth() - view.getWidth()) / 2;
    }
}
