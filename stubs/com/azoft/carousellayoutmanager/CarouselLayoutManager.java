package com.azoft.carousellayoutmanager;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the carousel layout manager: the items sit in one row (or column), the one at the
 * scroll offset in the middle, and at most n.a items on each side. A post-layout listener may
 * scale and shift each item by its distance from the middle. The items don't wrap around. The
 * one-letter members are the ones the app calls.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    /** The orientation, RecyclerView.HORIZONTAL or VERTICAL. */
    public final int k;
    /** The layout state: how many items show on each side and the scroll offset. */
    public final LayoutHelper n = new LayoutHelper();
    /** Scales and shifts each laid-out item; null leaves them as they are. */
    public PostLayoutListener o;

    private int itemSize;
    /** The position scrollToPosition asked for, which the next layout brings to the middle; -1 for none. */
    private int pendingPosition = -1;

    public CarouselLayoutManager(int orientation) {
        this(orientation, false);
    }

    /** circle asks for items that wrap around; this stand-in lays them out without wrapping. */
    public CarouselLayoutManager(int orientation, boolean circle) {
        this.k = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return k == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return k == RecyclerView.VERTICAL;
    }

    /** The position at the middle, with the fraction scrolled towards the next one. */
    public float C() {
        return itemSize == 0 ? 0f : n.b / (float) itemSize;
    }

    /** The size of one item along the scroll axis, in pixels. */
    public int F() {
        return itemSize;
    }

    /** The distance a smooth scroller asks for to bring the view to the middle. */
    public int getOffsetForCurrentView(View view) {
        return n.b - getPosition(view) * itemSize;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        float direction = Math.signum(targetPosition * itemSize - n.b);
        return k == RecyclerView.HORIZONTAL ? new PointF(direction, 0f) : new PointF(0f, direction);
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return canScrollHorizontally() ? getOffsetForCurrentView(view) : 0;
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                return canScrollVertically() ? getOffsetForCurrentView(view) : 0;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (state.getItemCount() - 1) * itemSize);
        int offset = Math.max(0, Math.min(max, n.b + delta));
        int consumed = offset - n.b;
        n.b = offset;
        layoutItems(recycler, state);
        return consumed;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            n.b = 0;
            return;
        }
        if (itemSize == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemSize = k == RecyclerView.HORIZONTAL ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        if (pendingPosition != -1) {
            n.b = pendingPosition * itemSize;
            pendingPosition = -1;
        }
        n.b = Math.max(0, Math.min(n.b, (state.getItemCount() - 1) * itemSize));
        layoutItems(recycler, state);
    }

    /** Lays out the items within n.a of the middle one, each at its distance from the middle. */
    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (itemSize == 0) {
            return;
        }
        int center = Math.round(C());
        int from = Math.max(0, center - n.a);
        int to = Math.min(state.getItemCount() - 1, center + n.a);
        for (int position = from; position <= to; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int shift = position * itemSize - n.b;
            int left = (getWidth() - width) / 2 + (k == RecyclerView.HORIZONTAL ? shift : 0);
            int top = (getHeight() - height) / 2 + (k == RecyclerView.VERTICAL ? shift : 0);
            layoutDecorated(view, left, top, left + width, top + height);
            if (o != null) {
                ItemTransformation transformation = o.transformChild(view, shift / (float) itemSize, k);
                view.setScaleX(transformation.scaleX);
                view.setScaleY(transformation.scaleY);
                view.setTranslationX(transformation.translationX);
                view.setTranslationY(transformation.translationY);
            }
        }
        recycler.clear();
    }

    /** How many items show on each side of the middle (a) and the scroll offset in pixels (b). */
    public static final class LayoutHelper {
        public int a = 2;
        public int b;
    }

    /** Scales and shifts an item by its distance from the middle, in items. */
    public interface PostLayoutListener {
        ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    /** The scale and shift of one item. */
    public static final class ItemTransformation {
        public final float scaleX;
        public final float scaleY;
        public final float translationX;
        public final float translationY;

        public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.translationX = translationX;
            this.translationY = translationY;
        }
    }
}
