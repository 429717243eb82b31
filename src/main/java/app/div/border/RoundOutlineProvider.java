/*
 * Gives a view a rounded-rectangle outline over its full bounds. The corners use the configured
 * radius, capped at half the shorter side. A view with zero width or height gets square corners.
 */
package app.div.border;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.common.Constants;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final BorderDrawer drawer;
    public final float radius;

    public RoundOutlineProvider(BorderDrawer drawer, float radius) {
        this.drawer = drawer;
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        float cornerRadius = 0.0f;
        // Null arguments leave the outline untouched.
        if (view == null || outline == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (view.getHeight() > 0.0f && view.getWidth() > 0.0f) {
            // The corner radius can't exceed half of the shorter side.
            float maxRadius = Math.min((float) view.getHeight(), (float) view.getWidth()) / 2;
            float radius = this.radius;
            if (radius > maxRadius) {
                int i = Constants.logLevel;
            }
            // For example, a 100×40 view has a cap of 20, so a radius of 30 becomes 20 and a
            // radius of 8 stays 8.
            cornerRadius = Math.min(radius, maxRadius);
        }
        outline.setRoundRect(0, 0, width, height, cornerRadius);
    }
}
