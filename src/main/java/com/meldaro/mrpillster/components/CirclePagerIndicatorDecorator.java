/*
 * Draws a row of dot page indicators beneath a horizontally paging RecyclerView. getItemOffsets
 * reserves a strip at the bottom of each item, and onDrawOver centers one outlined dot per adapter
 * item in that strip. It then draws a highlighted dot whose position slides between pages
 * according to how far the first visible child has scrolled. All sizes are fixed dp values
 * converted with the system density. The single Paint is static and shared by every instance, and
 * its color is switched before each drawing pass.
 */
package com.meldaro.mrpillster.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;

public class CirclePagerIndicatorDecorator extends RecyclerView.ItemDecoration {

    /**
     * Uses the system display density, so every size is fixed at class load. At density 2, a dot
     * is 8px with 36px padding, which gives a 44px stride.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;
    private static final int mIndicatorHeight = (int) (DP * 32);
    private static final float mIndicatorStrokeWidth = DP * 4;

    private static final float mIndicatorItemLength = DP * 4;
    // padding between indicators
    private static final float mIndicatorItemPadding = DP * 18;

    private static final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    // Indicator paint
    private static final Paint mPaint = new Paint();

    private Context context;

    public CirclePagerIndicatorDecorator(Context context) {
        this.context = context;

        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    private void drawHighlights(Canvas c, float x, float y, int activePosition, float activeOffset) {
        // Draw the highlight
        mPaint.setColor(ContextCompat.getColor(context, R.color.indicator_active));
        // The highlight starts at the active page's dot and is pushed forward by the scroll
        // fraction of one stride. With an offset of 0.5 at density 2, it sits 22px past that dot.
        // Both branches draw at the same spot when the offset is 0.
        float dotWidthWithPadding = mIndicatorItemLength + mIndicatorItemPadding;
        float highlightStart = x + (dotWidthWithPadding * activePosition);
        if (activeOffset == 0){
            c.drawCircle(highlightStart, y, mIndicatorItemLength/2, mPaint);
        } else {
            highlightStart += activeOffset * mIndicatorItemLength + activeOffset * mIndicatorItemPadding;
            c.drawCircle(highlightStart, y, mIndicatorItemLength/2, mPaint);
        }
    }

    private void drawInactiveIndicators(Canvas c, float x, float y, int itemCount) {
        // Draw the unselected indicators
        mPaint.setColor(ContextCompat.getColor(context, R.color.indicator_inactive));
        float mIndicatorTotalWidth = mIndicatorItemLength + mIndicatorItemPadding;
        for (int i = 0; i < itemCount; i++) {
            c.drawCircle(x, y, mIndicatorItemLength/2, mPaint);
            x += mIndicatorTotalWidth;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the same bottom inset, which is the band the indicators are drawn into.
        outRect.bottom = mIndicatorHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter.getItemCount();

        // center horizontally, calculate width and subtract half from center
        float indicatorTotalWidth = itemCount * mIndicatorItemLength + Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        // Example: 3 items at density 2 give 3*8 + 2*36 = 96px of total width, so in a 1080px-wide
        // list the first dot is drawn at x = 492.
        float mIndicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        float indicatorPosY = parent.getHeight() - mIndicatorHeight / 2F;
        drawInactiveIndicators(c, mIndicatorStartX, indicatorPosY, itemCount);

        // find active page (which should be highlighted)
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();
        activeChild.getRight();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        float progress = mInterpolator.getInterpolation(left * -1 / (float) width);

        drawHighlights(c, mIndicatorStartX, indicatorPosY, activePosition, progress);
    }
}
