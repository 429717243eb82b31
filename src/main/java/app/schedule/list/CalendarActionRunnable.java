/*
 * Runs one action of the main screen's CalendarFragment, chosen by mode. Modes 0 to 3 are the four
 * add buttons bound in onViewCreated: two open an editor for a result and two open the measure
 * dialog, differing only in its boolean flag. Any other mode is posted by resume. Each add action
 * passes the pager's current page minus Config.TODAY_PAGE, so the new entry targets the day being
 * shown.
 */
package app.schedule.list;

import android.content.Intent;

import com.meldaro.mrpillster.components.common.tabs.ScrollableTabRecyclerView;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.edit.events.single.EditMedicationActivity;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.utils.Config;

import app.ui.CommonUtils;

public final class CalendarActionRunnable implements Runnable {
	public final CalendarFragment fragment;
	public final int mode;

	public CalendarActionRunnable(CalendarFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0: {
				// Add recipe
				com.google.android.material.internal.t_2.getAnalytics(fragment.getContext()).logEvent("navigation", "navigation_main_screen", "navigation_main_screen_add_scheduled_prescription");
				Intent intent = new Intent(fragment.getActivity(), EditRecipeActivity.class);
				// Pager page TODAY_PAGE (25000) is today, so the extra is a signed day offset. Page 25003 gives
				// 3, and page 24998 gives -2.
				intent.putExtra("com.meldaro.mrpillster.day_offset", fragment.pager.getCurrentItem() - Config.TODAY_PAGE);
				// 42001 here and 42002 below are distinct request codes, so the result handed back
				// to the activity tells the two editors apart.
				fragment.getActivity().startActivityForResult(intent, 42001);
				return;
			}
			case 1: {
				// Add medication
				Intent intent2 = new Intent(fragment.getActivity(), EditMedicationActivity.class);
				intent2.putExtra("com.meldaro.mrpillster.day_offset", fragment.pager.getCurrentItem() - Config.TODAY_PAGE);
				fragment.getActivity().startActivityForResult(intent2, 42002);
				return;
			}
			case 2: {
				CommonUtils.showAddMeasureDialog((MainActivity) fragment.getActivity(), false, fragment.pager.getCurrentItem() - Config.TODAY_PAGE);
				return;
			}
			case 3: {
				CommonUtils.showAddMeasureDialog((MainActivity) fragment.getActivity(), true, fragment.pager.getCurrentItem() - Config.TODAY_PAGE);
				return;
			}
			default: {
				((MainActivity)fragment.getActivity()).setProfileSpinnerVisible(!fragment.tabsCollapsed);
				ScrollableTabRecyclerView tabRecyclerView = fragment.tabRecyclerView;
				// Resume has just made the tab strip visible again, so it is scrolled to the
				// pager's current page to line the two up.
				tabRecyclerView.scrollToTab(tabRecyclerView.viewPager.getCurrentItem());
				return;
			}
		}
	}
}
