/*
 * Handles the complete, edit and copy actions of an EventDetailsDialog, one instance per button,
 * with mode picking the action and locked sending measure-schedule actions to the full-version
 * purchase flow instead. Every branch dismisses the owning dialog. Completion hands an
 * AdapterUpdateTask to CompleteEventDialog so the row is refreshed on confirm. Edit and copy open
 * the recipe or measure editor, depending on the course type.
 */
package app.scroll.listeners;

import android.content.Intent;
import android.view.View;

import app.schedule.Course;
import app.ui.FlutterLauncher;

import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.EditMeasureScheduleActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.main.MainActivity;

import app.dialog.CompleteEventDialog;

public final class ActionClickListener implements View.OnClickListener
{
	/**
	 * 0 completes, 1 edits and any other value copies; EventDetailsDialog passes 2 for copy.
	 */
	public final int mode;
	public final boolean locked;
	public final EventDetailsDialog owner;
	
	public ActionClickListener(EventDetailsDialog owner, boolean locked, int mode)
	{
		this.mode = mode;
		this.owner = owner;
		this.locked = locked;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(this.mode)
		{
			case 0: // Complete the course or buy the full version
			{
				// The dialog sets locked only for measure schedules, so recipes reach the else
				// branch.
				if(this.locked)
				{
					this.owner.dismissAllowingStateLoss();
					MainActivity mainActivity = (MainActivity) this.owner.getActivity();
					FlutterLauncher.launchFlutter(mainActivity, "buy_full_recipe_measures_");
				}
				else
				{
					t_2.getAnalytics(this.owner.getContext()).logEvent("prescriptions", "prescriptions_action", "prescriptions_action_finish");
					
					this.owner.dismissAllowingStateLoss();
					CompleteEventDialog dialog = new CompleteEventDialog(this.owner.getActivity(), this.owner.event);
					// Mode 0 makes the task call notifyItemChanged on this course's row once the
					// dialog is confirmed.
					dialog.onConfirmed = new AdapterUpdateTask(this.owner, 0);
					dialog.show();
				}
				
				break;
			}
			case 1: // Edit the course or buy the full version
			{
				if(this.locked)
				{
					this.owner.dismissAllowingStateLoss();
					MainActivity mainActivity = (MainActivity) this.owner.getActivity();
					FlutterLauncher.launchFlutter(mainActivity, "buy_full_recipe_measures_");
				}
				else
				{
					t_2.getAnalytics(this.owner.getContext()).logEvent("prescriptions", "prescriptions_action", "prescriptions_action_edit");
					
					this.owner.dismissAllowingStateLoss();
					final ScheduleListFragment fragment = this.owner.eventsFragment;
					final Course course = this.owner.event;
					
					Intent intent = new Intent(fragment.getContext(), course.isRecipe() ? EditRecipeActivity.class : EditMeasureScheduleActivity.class);
					intent.putExtra("com.meldaro.mrpillster.entity_id", course.id);
					// Started on the hosting activity, so the result comes back there; request
					// code 42001 marks recipes and 42003 marks measure schedules.
					fragment.getActivity().startActivityForResult(intent, course.isRecipe() ? 42001 : 42003);
				}
				
				break;
			}
			default: // Copy the course
			{
				// Copying a recipe ignores locked and uses the copy_recipe_id extra; a measure
				// copy uses copy_measure_schedule_id and is started without a result.
				if(this.owner.event.isRecipe())
				{
					Intent intent = new Intent(this.owner.getContext(), EditRecipeActivity.class);
					intent.putExtra("com.meldaro.mrpillster.copy_recipe_id", this.owner.event.id);
					this.owner.getActivity().startActivityForResult(intent, 42001);
				}
				else if(this.locked)
				{
					this.owner.dismissAllowingStateLoss();
					MainActivity mainActivity = (MainActivity) this.owner.getActivity();
					FlutterLauncher.launchFlutter(mainActivity, "buy_full_recipe_measures_");
				}
				else
				{
					Intent intent = new Intent(this.owner.getContext(), EditMeasureScheduleActivity.class);
					intent.putExtra("com.meldaro.mrpillster.copy_measure_schedule_id", this.owner.event.id);
					this.owner.startActivity(intent);
				}
				
				this.owner.dismissAllowingStateLoss();
				break;
			}
		}
	}
}
