/*
 * Mutable border settings tied to one BorderDrawer: colour starting at black, a width, alpha 0.14,
 * shadow alpha 0.5, ratio 0 and an optional NinePatch, plus a Paint and a Rect created once for
 * reuse.
 */
package app.div.border;

import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;

public final class BorderParams {
    public final BorderDrawer drawer;
    public final float defaultWidth;
    public int color;
    public NinePatch shadowPatch;
    public float width;
    public final Paint paint = new Paint();
    public final Rect rect = new Rect();
    public float ratio = 0.0f;
    public float alpha = 0.14f;
    public float shadowAlpha = 0.5f;

    public BorderParams(BorderDrawer drawer) {
        this.drawer = drawer;
        // The width comes from a dimension resource of the drawer's view; defaultWidth keeps that
        // value while width may be changed later.
        float dimension = drawer.view.getContext().getResources().getDimension(2131165458);
        this.defaultWidth = dimension;
        this.width = dimension;
        this.color = Color.BLACK;
    }
}
