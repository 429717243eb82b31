/*
 * Draws a row of page dots below a horizontal RecyclerView, one dot per adapter item, plus a
 * highlighted dot that slides between positions as the first visible item scrolls. getItemOffsets
 * reserves a strip under each item, and onDrawOver paints into that strip. Sizes come from the
 * system display density. The shared static Paint is recolored on each draw before it is used.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;

public final class PageIndicatorDecoration extends RecyclerView.ItemDecoration {
	public static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	public static final int bottomOffset;
	public static final float dotSize = 4.0F * Resources.getSystem().getDisplayMetrics().density;
	public static final float dotRadius;
	public static final float dotSpacing;
	public static final Paint dotPaint = new Paint();

	static {
		// At density 2, bottomOffset is 64 px, dotSize is 8 px and dotSpacing is 36 px.
		float scale = Resources.getSystem().getDisplayMetrics().density;
		bottomOffset = (int) (32.0F * scale);
		dotRadius = 4.0F * scale;
		dotSpacing = 18.0F * scale;
	}

	/**
	 * Used to resolve the dot colors, so it must be set before the first draw.
	 */
	public Context context;

	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		outRect.bottom = bottomOffset;
	}

	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);
		int itemCount = parent.getAdapter().getItemCount();
		// The row width is n dots plus n-1 gaps. At density 2 with 3 items this is 8*3 + 36*2 = 96
		// px, so on a 1080 px wide list the dot centers fall at (1080-96)/2 = 492, then 536 and
		// 580.
		float totalLength = dotSpacing * (float) Math.max(0, itemCount - 1);
		totalLength += dotSize * (float) itemCount;
		float indicatorPosX = ((float) parent.getWidth() - totalLength) / 2.0F;
		// Dots sit in the middle of the reserved bottom strip, for example 32 px above the bottom
		// at density 2.
		float indicatorPosY = (float) parent.getHeight() - (float) bottomOffset / 2.0F;
		Paint paint = dotPaint;
		paint.setColor(ContextCompat.getColor(context, R.color.greys_lighest));

		// Inactive dots, one per page
		float itemWidth = indicatorPosX;
		for (int i = 0; i < itemCount; i++) {
			c.drawCircle(itemWidth, indicatorPosY, dotSize / 2.0F, paint);
			itemWidth += dotSize + dotSpacing;
		}

		LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
		int activePosition = layoutManager.findFirstVisibleItemPosition();
		// A position of -1 means no item is visible, so only the inactive dots are drawn.
		if (activePosition != -1) {
			View currentActive = layoutManager.findViewByPosition(activePosition);
			int currentActiveLeft = currentActive.getLeft();
			int currentActiveWidth = currentActive.getWidth();
			currentActive.getRight();
			// Progress is how far the first visible item has slid off to the left, as a fraction
			// of its width, eased by the interpolator. A left of -270 on a 1080 px item gives
			// 0.25, which eases to about 0.146, so the highlight sits about 14.6% of the way to
			// the next dot.
			float progress = interpolator.getInterpolation((float) (currentActiveLeft * -1) / (float) currentActiveWidth);
			paint.setColor(ContextCompat.getColor(context, R.color.greys_light));
			if (progress == 0.0F) {
				c.drawCircle(indicatorPosX + (dotSize + dotSpacing) * (float) activePosition, indicatorPosY, dotSize / 2.0F, paint);
			} else {
				float next = indicatorPosX + (dotSize + dotSpacing) * (float) (activePosition + 1);
				float current = indicatorPosX + (dotSize + dotSpacing) * (float) activePosition;
				float activeDotCenter = current + (next - current) * progress;
				c.drawCircle(activeDotCenter, indicatorPosY, dotSize / 2.0F, paint);
			}

		}
	}
}
