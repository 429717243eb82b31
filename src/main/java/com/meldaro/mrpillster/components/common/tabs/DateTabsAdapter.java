/*
 * Tab strip adapter that mirrors a ViewPager's pages. The item count equals the pager adapter's
 * count, each tab shows that page's title, and tapping a tab moves the pager to that page. The
 * externally set indicator position marks the selected tab in green, while other tabs use the
 * theme's unselected color. Page 25000 also gets a down-arrow icon, green when selected and blue
 * otherwise. Colors only update when the caller changes the indicator position and rebinds the
 * items.
 */
package com.meldaro.mrpillster.components.common.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.VectorTextView;
import com.meldaro.mrpillster.utils.Utils;

public class DateTabsAdapter extends RecyclerView.Adapter<DateTabViewHolder> {

    private int indicatorPosition;

    private ViewPager pager;

    public DateTabsAdapter(ViewPager pager) {
        this.pager = pager;
    }

    public int getCurrentIndicatorPosition() {
        return indicatorPosition;
    }

    public void setCurrentIndicatorPosition(int indicatorPosition) {
        this.indicatorPosition = indicatorPosition;
    }

    @NonNull
    @Override
    public DateTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateTabViewHolder(View.inflate(parent.getContext(), R.layout.layout_tab_item, null));
    }

    @Override
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    public void onBindViewHolder(@NonNull DateTabViewHolder holder, int pagerPosition) {
        ViewPager pager = getViewPager();
        int currentIndicatorPosition = getCurrentIndicatorPosition();
        Context context = holder.itemView.getContext();
        int adapterPosition = holder.getAdapterPosition();
        VectorTextView tv = holder.titleView;
        // The pager adapter is non-null whenever binding happens, because getItemCount returns 0
        // without one.
        tv.setText(pager.getAdapter().getPageTitle(adapterPosition));
        // 25000 is the page of the current date
        if (adapterPosition - 25000 == 0) {
            final Drawable target = ContextCompat.getDrawable(context, R.drawable.ic_arrow_down);
            Utils.color(target, ContextCompat.getColor(context, adapterPosition == currentIndicatorPosition ? R.color.green : R.color.day_blue));
            // setCompoundDrawablePadding takes pixels, so the gap is 16 px regardless of screen
            // density.
            tv.setCompoundDrawablePadding(16);
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, target, null);
        } else {
            // Holders are recycled, so the arrow has to be cleared here; otherwise it would
            // reappear on other dates.
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }

        if (adapterPosition == currentIndicatorPosition) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else {
            tv.setTextColor(Utils.getUnselectItemColor(context.getTheme()));
        }
        // Captures the position at bind time, so a tap on tab 25003 moves the pager to page 25003.
        holder.itemView.setOnClickListener(v -> pager.setCurrentItem(adapterPosition));
    }

    @Override
    public int getItemCount() {
        // With no pager adapter the strip is empty.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    public ViewPager getViewPager() {
        return pager;
    }

}
