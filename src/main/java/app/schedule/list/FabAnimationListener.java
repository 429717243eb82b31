/*
 * Completes CalendarFragment.hideCalendar once the shrink animation ends. It hides the calendar
 * view, turns FAB clicks back on and restores the activity app bar's elevation. It shows the
 * profile spinner only when fullCalendar is false, then runs the optional onEnd action.
 */
package app.schedule.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meldaro.mrpillster.main.MainActivity;

import app.dispatch3.ActionRunnable;
import app.ui.CommonUtils;

public final class FabAnimationListener extends AnimatorListenerAdapter {
	public final CalendarFragment fragment;
	public final MainActivity activity;
	public final Runnable onEnd;

	public FabAnimationListener(CalendarFragment fragment, MainActivity activity, ActionRunnable onEnd) {
		super();
		this.fragment = fragment;
		this.activity = activity;
		this.onEnd = onEnd;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		CalendarFragment calendarFragment = this.fragment;
		CommonUtils.hideView(calendarFragment.calendarView);
		calendarFragment.fabMenu.setFabClickable(true);
		MainActivity mainActivity = this.activity;
		mainActivity.appBarLayout.setElevation(mainActivity.getResources().getDimension(2131165333));
		boolean z = calendarFragment.fullCalendar;
		if (!z) {
			mainActivity.setProfileSpinnerVisible(true);
		}
		// onEnd runs last, after the calendar is already hidden; null skips it.
		Runnable runnable = this.onEnd;
		if (runnable != null) {
			runnable.run();
		}
	}
}
