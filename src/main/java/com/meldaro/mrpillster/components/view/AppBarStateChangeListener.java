/*
 * Turns AppBarLayout offset callbacks into three states and calls onStateChanged only when the
 * state actually changes.
 */
package com.meldaro.mrpillster.components.view;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBar listener to notify state of AppBar via Enum {@link State}
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Because the listener starts as IDLE, a first offset partway through the scroll range
     * produces no callback.
     */
    private State currentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of 0 means fully expanded.
        if (i == 0) {
            if (currentState != State.EXPANDED) {
                currentState = State.EXPANDED;
                onStateChanged(appBarLayout, State.EXPANDED);
            }
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                currentState = State.COLLAPSED;
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
        } else {
            if (currentState != State.IDLE) {
                currentState = State.IDLE;
                onStateChanged(appBarLayout, State.IDLE);
            }
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public State getCurrentState() {
        return currentState;
    }
}
