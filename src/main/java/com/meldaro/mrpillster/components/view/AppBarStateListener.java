package com.meldaro.mrpillster.components.view;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Listener that tracks changes of states of {@link AppBarLayout}
 */
@SuppressWarnings ("unused")
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
	
	/**
	 * Enumerator-like object with possible states of {@link AppBarLayout}
	 */
	public static final class AppBarState {
		public static final int EXPANDED = 1;
		public static final int COLLAPSED = 2;
		public static final int IDLE = 3;
		private static final int[] VALUES = new int[] { EXPANDED, COLLAPSED, IDLE };
		
		protected AppBarState() {
		}
	}
	
	/**
	 * Current state of {@link AppBarLayout}
	 * default state is set to {@link AppBarState#IDLE}
	 */
	public int state = AppBarState.IDLE;
	
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
		// Offset 0 means fully expanded. It is checked first, so a bar whose scroll range is 0
		// counts as expanded.
		if (i == 0) {
			// onStateChanged fires only on a transition, never twice for the same state. The start
			// state is IDLE, so a first partial offset fires nothing.
			if (state != AppBarState.EXPANDED) {
				state = AppBarState.EXPANDED;
				onStateChanged(AppBarState.EXPANDED);
			}
		}
		else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
			if (state != AppBarState.COLLAPSED) {
				state = AppBarState.COLLAPSED;
				onStateChanged(AppBarState.COLLAPSED);
			}
		}
		else {
			if (state != AppBarState.IDLE) {
				state = AppBarState.IDLE;
				onStateChanged(AppBarState.IDLE);
			}
		}
	}
	
	/**
	 * Overridable method that will be fired every time
	 * {@link AppBarLayout} changes its state
	 * @param state 1 for expanded, 2 for collapsed, 3 for idle.
	 *              See constants of {@link AppBarState}
	 */
	public abstract void onStateChanged(final int state);
}
