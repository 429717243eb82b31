/*
 * Holds the objects for stroking a border outline: an anti-aliased Paint set to stroke only, plus
 * a Path and a RectF created once so they can be reused.
 */
package app.div.border;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.util.DescriptorFactory;

public final class BorderPaints {
    public final BorderDrawer drawer;
    public final Paint paint;
    public final Path path;
    public final float strokeWidth;
    public final RectF rect;

    public BorderPaints(BorderDrawer borderDrawer) {
        this.drawer = borderDrawer;
        this.paint = new Paint();
        this.path = new Path();
        // The 0.5 value is converted to pixels with the drawer's metrics once, so a later change
        // in metrics won't update it.
        this.strokeWidth = DescriptorFactory.toPixels(0.5d, borderDrawer.getMetrics());
        this.rect = new RectF();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
    }
}
