package com.meldaro.mrpillster.components.common.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.tabs.TabAdapter;
import app.tabs.TabPageChangeListener;

/**
 * Horizontal strip of tabs, one per page of a ViewPager, that follows the pager's scrolling and
 * keeps the selected tab in the middle.
 */
public class ScrollableTabRecyclerView extends RecyclerView {
    public ViewPager viewPager;
    public int selectedPosition;

    public ScrollableTabRecyclerView(Context context) {
        super(context);
    }

    public ScrollableTabRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableTabRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the adapter's tabs and binds them to its pager; the pager's current page is selected.
     */
    public void setUpWithAdapter(TabAdapter adapter) {
        viewPager = adapter.viewPager;
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this, adapter));
        adapter.selectedPosition = viewPager.getCurrentItem();
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Moves the strip with a pager scroll: offset is the fraction of the way to the next page.
     */
    public void onPageScrolled(float offset, int position) {
        View tab = getLayoutManager().findViewByPosition(position);
        int tabWidth = tab == null ? 0 : tab.getWidth();
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, (getWidth() - tabWidth) / 2 - (int) (offset * tabWidth));
    }

    public void selectTab(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        getAdapter().notifyItemChanged(previous);
        getAdapter().notifyItemChanged(position);
        scrollToTab(position);
    }

    public void scrollToTab(int position) {
        onPageScrolled(0f, position);
    }
}
