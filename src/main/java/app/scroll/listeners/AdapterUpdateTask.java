/*
 * Runs after a confirm dialog to bring the schedule list in line with one course: mode 0 redraws
 * its row, and any other mode removes it from the adapter's list and notifies the removal.
 */
package app.scroll.listeners;

import app.schedule.Course;

import java.util.List;

import app.adapters.EventsAdapter;

public final class AdapterUpdateTask implements Runnable
{
	public final int mode;
	public final EventDetailsDialog owner;
	
	public AdapterUpdateTask(EventDetailsDialog owner, int mode)
	{
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		switch(this.mode)
		{
			case 0:
			{
				final ScheduleListFragment fragment = this.owner.eventsFragment;
				EventsAdapter adapter = fragment.adapter;
				final Course course = this.owner.event;
				int index = adapter.events.indexOf(course);
				if(index != -1)
					adapter.notifyItemChanged(index);
				break;
			}
			default:
			{
				final ScheduleListFragment fragment = this.owner.eventsFragment;
				EventsAdapter adapter = fragment.adapter;
				final Course course = this.owner.event;
				
				List events = adapter.events;
				int index = events.indexOf(course);
				if(index != -1)
				{
					// Removed before notifying so the adapter's list already matches; a course
					// that is not found leaves the list untouched.
					events.remove(index);
					adapter.notifyItemRemoved(index);
				}
				break;
			}
		}
	}
}
