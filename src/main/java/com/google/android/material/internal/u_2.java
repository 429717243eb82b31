package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame that draws a foreground in the area of its window insets.
 */
public class u_2 extends FrameLayout {
    /** The drawable drawn over the insets. */
    public Drawable insetForeground;
    /** The latest insets. */
    public Rect insetRect;
    /** The menu presenter whose header follows the top inset. */
    public MenuPresenter menuPresenter;

    public u_2(Context context) {
        super(context);
    }

    /**
     * Header and menu views of a navigation menu.
     */
    public static class MenuPresenter {
        /** The header view. */
        public View headerView;
        /** The menu's items view. */
        public ViewGroup menuView;
        /** Whether the header is padded by the top inset. */
        public boolean padHeaderByInset;
        /** The top inset last applied. */
        public int topInset;
    }
}
