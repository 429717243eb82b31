/*
 * Shrinks each carousel child by how far it sits from the center and shifts it along the layout
 * axis by the space it loses, returning the transformation that the layout manager applies after
 * layout.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

public final class ScaleOffsetTransformer implements CarouselLayoutManager.PostLayoutListener {
    @Override
    public CarouselLayoutManager.ItemTransformation transformChild(final View view, final float offset, final int orientation) {
        // This factor doubles the result so the center reaches full size: at offset 0, atan(1)·2/π
        // = 0.5, and (1 − 0.5)·2 = 1.
        final float middleOffset = 2;
        // scale is 1 at the center and shrinks towards 0 as the offset grows
        final float s = (float) ((-StrictMath.atan(Math.abs(offset) + 1) * 2f / Math.PI + 1) * middleOffset);
        final float translationX;
        final float translationY;
        if (1 == orientation) {
            translationX = 0;
            // Offset 1 gives s ≈ 0.59, so a 100 px tall view shifts about 20 px in the offset's
            // sign direction; at offset 0 the sign is 0 and nothing moves.
            translationY = (1 - s) * view.getMeasuredHeight() / 2 * Math.signum(offset);
        } else {
            translationX = (1 - s) * view.getMeasuredWidth() / 2 * Math.signum(offset);
            translationY = 0;
        }
        return new CarouselLayoutManager.ItemTransformation(s, s, translationX, translationY);
    }
}
