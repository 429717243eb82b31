/*
 * Handles the two menu rows of EventDetailsDialog. Mode 0 opens the course's item list as an
 * EventsListFragment in MainActivity. Any other mode asks for delete confirmation and removes the
 * row through AdapterUpdateTask mode 1. Both dismiss the dialog first, and its fields stay
 * readable afterwards.
 */
package app.scroll.listeners;

import android.view.View;

import app.events.ui.EventsListFragment;
import app.schedule.Course;
import app.ui.CommonUtils;

import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

import app.dialog.ConfirmEventDialog;

public final class MenuClickListener implements View.OnClickListener
{
	public final int mode;
	public final EventDetailsDialog owner;
	
	public MenuClickListener(EventDetailsDialog owner, int mode)
	{
		this.mode = mode;
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(this.mode)
		{
			case 0: // to Substances list
			{
				t_2.getAnalytics(this.owner.getContext()).logEvent("prescriptions", "prescriptions_action", "prescriptions_action_show_medications");
				
				this.owner.dismissAllowingStateLoss();
				final ScheduleListFragment fragment = this.owner.eventsFragment;
				final Course course = this.owner.event;
				
				EventsListFragment fragment2 = new EventsListFragment();
				// The course is passed as a bundle under the entity key; only measure schedules
				// set useDrawerStatusBar.
				fragment2.emptyIconRes = course.isRecipe() ? R.string.label_recipe_medications : R.string.label_measures;
				fragment2.useDrawerStatusBar = !course.isRecipe();
				fragment2.setArguments(CommonUtils.toBundle(course, "com.meldaro.mrpillster.entity"));
				
				MainActivity mainActivity = (MainActivity) fragment.getActivity();
				mainActivity.showFragment(fragment2);
				
				break;
			}
			default: // Delete
			{
				t_2.getAnalytics(this.owner.getContext()).logEvent("prescriptions", "prescriptions_action", "prescriptions_action_delete");
				
				this.owner.dismissAllowingStateLoss();
				// The delete dialog owns the removal, so the list changes only after the user
				// confirms.
				ConfirmEventDialog dialog = new ConfirmEventDialog(this.owner.getContext(), this.owner.event);
				dialog.onConfirmed = new AdapterUpdateTask(this.owner, 1);
				dialog.show();
				break;
			}
		}
	}
}
