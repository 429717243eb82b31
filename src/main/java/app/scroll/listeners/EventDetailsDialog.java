/*
 * Builds the details sheet for one course, showing its name and status and wiring each row to
 * ActionClickListener or MenuClickListener with a mode number. event and eventsFragment must be
 * set before the view is created, since createView and every listener read them. One lock flag,
 * computed here, gates the measure-only actions and adds the pro suffix to three labels.
 */
package app.scroll.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.Course;
import app.ui.CommonUtils;
import app.ui.dialogs.BaseDialogFragment;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.enums.EventScheduleStatus;

public class EventDetailsDialog extends BaseDialogFragment
{
	public ScheduleListFragment eventsFragment;
	
	public Course event;

	@Override
	public final View createView()
	{
		View view = View.inflate(this.getContext(), R.layout.view_event_info, null);

		final boolean isRecipe = this.event.isRecipe();
		// The cast follows isRecipe: recipes show their medicine name and measure schedules their
		// measure type name.
		String title = isRecipe ? ((Recipe) this.event).medicine.name : ((MeasureSchedule) this.event).measureType.name;
		((TextView) view.findViewById(R.id.tvTitle)).setText(title);

		TextView tvStatus = (TextView) view.findViewById(R.id.autoprolong_and_status);

		// Auto-prolonged courses get a loop icon, green once completed; other courses get an
		// infinity icon tinted with the theme's colorOnSurface.
		if(this.event.autoProlong)
		{
			Drawable drawable = ContextCompat.getDrawable(this.getContext(), this.event.isCompleted() ? R.drawable.ic_loop_green : R.drawable.ic_loop_black);
			tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
		}
		else
		{
			Drawable infinityIcon = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_all_inclusive_black);
			CommonUtils.tintDrawable(infinityIcon, CommonUtils.resolveThemeAttr(R.attr.colorOnSurface, this.getContext().getTheme()));
			
			tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(infinityIcon, null, null, null);
		}

		final EventScheduleStatus status = this.event.status;
		tvStatus.setText(this.getContext().getString(status.titleResId));
		// A completed course shows its status greyed out, and its action row is hidden below.
		tvStatus.setEnabled(!this.event.isCompleted());

		// Action
		View actionView = view.findViewById(R.id.layout_rv_event_action);
		// Measure actions need the full version here
		final boolean lockForMeasureAction = !isRecipe && CommonUtils.isReminderEnabled(getContext()) && !CommonUtils.isFeatureEnabled(getContext());
		actionView.setVisibility(this.event.isCompleted() ? View.GONE : View.VISIBLE);
		actionView.setOnClickListener(new ActionClickListener(this, lockForMeasureAction, 0));

		// Menu
		View bulkActionView = view.findViewById(R.id.layout_rv_event_bulk_action);

		final String menuItemText;
		// Recipes label the menu row as their schedule items and measures as showing data; both
		// open the same list screen through MenuClickListener mode 0.
		if(isRecipe)
			menuItemText = getString(R.string.label_menu_schedule_items);
		else
			menuItemText = getString(R.string.actionbar_show_data);

		((TextView) bulkActionView.findViewById(R.id.item_bulk_action_title)).setText(menuItemText);
		bulkActionView.setOnClickListener(new MenuClickListener(this, 0));

		// Locked options are marked
		TextView adapterLabel1 = view.findViewById(R.id.adapter_label1);
		TextView adapterLabel2 = view.findViewById(R.id.adapter_label2);
		TextView adapterLabel3 = view.findViewById(R.id.adapter_label3);

		// lockForMeasureAction is true only for a measure schedule while reminders are on and the
		// feature is off, so recipe labels never get the suffix.
		if(lockForMeasureAction)
		{
			adapterLabel1.setText(CommonUtils.addProSuffix(getString(R.string.label_coefficient)));
			adapterLabel2.setText(CommonUtils.addProSuffix(getString(R.string.label_color)));
			adapterLabel3.setText(CommonUtils.addProSuffix(getString(R.string.label_unit)));
		}

		// Duplicate
		view.findViewById(R.id.duplicate_event).setOnClickListener(new ActionClickListener(this, lockForMeasureAction, 2));

		// Edit
		View editView = view.findViewById(R.id.edit_event);
		// Mode 2 duplicates and mode 1 edits; delete below goes through MenuClickListener mode 1
		// and is never locked.
		editView.setOnClickListener(new ActionClickListener(this, lockForMeasureAction, 1));

		// Delete
		view.findViewById(R.id.delete_event).setOnClickListener(new MenuClickListener(this, 1));

		return view;
	}
}
