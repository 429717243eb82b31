/*
 * Contract for a view that draws its own border: it exposes its BorderDrawer, draws a BorderStyle
 * for a MenuLocale, and keeps flags for drawing and clipping.
 */
package app.div.border;

import android.view.View;

import app.locale.MenuLocale;
import app.model.BorderStyle;

public interface BorderDrawerHost {
    boolean isDrawing();

    void drawBorder(View view, MenuLocale menuLocale, BorderStyle border);

    BorderDrawer getDivBorderDrawer();

    boolean getNeedClipping();

    void setDrawing(boolean drawing);

    void setNeedClipping(boolean needClipping);
}
