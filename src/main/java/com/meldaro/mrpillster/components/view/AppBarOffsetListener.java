/*
 * Turns the raw vertical offsets reported by an AppBarLayout into three states: expanded,
 * collapsed, or in between. Subclasses implement onStateChanged, which is called only when the
 * state actually changes, not on every offset update. The last state is kept in a public field.
 */
package com.meldaro.mrpillster.components.view;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so a first offset that falls between the two ends produces no callback.
     */
    public int state = AppBarState.IDLE;

    public final static class AppBarState {

        public final static int EXPANDED = 1;
        public final static int COLLAPSED = 2;
        public final static int IDLE = 3;

        private final static int[] values = new int[]{
                EXPANDED, COLLAPSED, IDLE
        };

        private AppBarState() {
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means the bar is fully shown.
        if (verticalOffset == 0) {
            if (state != AppBarState.EXPANDED) {
                state = AppBarState.EXPANDED;
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != AppBarState.COLLAPSED) {
                state = AppBarState.COLLAPSED;
                onStateChanged(appBarLayout, AppBarState.COLLAPSED);
            }
        } else {
            if (state != AppBarState.IDLE) {
                state = AppBarState.IDLE;
                onStateChanged(appBarLayout, AppBarState.IDLE);
            }
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
