/*
 * Shows ads for a StartupTask in two steps chosen by mode. Mode 0 may run off the UI thread:
 * unless the activity is finishing, it posts a mode-1 copy to the UI thread, which creates the
 * banner when ads are enabled.
 */
package app.schedule.list;

import android.app.Activity;

import com.meldaro.mrpillster.main.MainActivity;

import app.ads.AdManager;
import app.ui.CommonUtils;

public final class AdShowRunnable implements Runnable {
	public final StartupTask task;
	public final int mode;

	public AdShowRunnable(StartupTask task, int mode) {
		this.mode = mode;
		this.task = task;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0: {
				StartupTask task = this.task;
				Activity activity = task.activity;
				if (!activity.isFinishing()) {
					activity.runOnUiThread(new AdShowRunnable(task, 1));
					return;
				}
				return;
			}
			default: {
				MainActivity activity = this.task.activity;
				if (AdManager.isEnabled(activity)) {
					AdManager.controller.createBanner(activity);
				}
				// A further show also needs the feature check to be false, shouldShow set and ads
				// still enabled.
				if (!CommonUtils.isFeatureEnabled(activity) && AdManager.shouldShow && AdManager.isEnabled(activity)) {
					AdManager.controller.show(activity);
					return;
				}
				return;
			}
		}
	}
}
