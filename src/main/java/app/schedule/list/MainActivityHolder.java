package app.schedule.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.reminder.Dose;
import app.reminder.Resumable;

import com.meldaro.mrpillster.interfaces.Finishable;
import com.meldaro.mrpillster.main.MainActivity;

public final class MainActivityHolder implements FragmentManager.OnBackStackChangedListener {
	public final MainActivity activity;

	public MainActivityHolder(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Brings the toolbar icon, the add button and the checked drawer item in line with the screen
	 * now on top, and resumes it.
	 */
	@Override
	public final void onBackStackChanged() {
		MainActivity activity = this.activity;
		activity.toolbar.setNavigationIcon(activity.getSupportFragmentManager().getBackStackEntryCount() == 0 ? activity.navIcon : activity.backIcon);
		Fragment fragment = activity.getCurrentFragment();
		activity.updateFabVisibility(fragment);
		if (fragment instanceof Dose) {
			activity.checkNavigationItem(((Dose) fragment).getItemId());
		}
		if (fragment instanceof Resumable) {
			((Resumable) fragment).resume();
		}
		if (fragment instanceof Finishable) {
			((Finishable) fragment).finish();
		}
	}
}
