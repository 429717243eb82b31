/*
 * Backs a RecyclerView of consecutive medication blocks, each an EventScheduleTime whose start
 * date is the previous block's start plus that block's duration in days, weeks or months. addItem
 * copies the last block and places it at the next date, validateDuration re-chains the start dates
 * after an edited block, and deleteItem drops the last block. Binding shows a dated, 1-based day
 * label only when more than one block exists, and records each row's BlockSelectorView so
 * getInvalidViewPosition can report the first row that cannot be saved.
 */
package com.meldaro.mrpillster.edit.events.schedule.activities.recipe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.timeselector.blocks.BlockSelectorView;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;
import com.meldaro.mrpillster.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import spinners.MedicationDaysAdapter;

import recipeblocks.MedicationDaysListener;
import recipeblocks.RecipeBlockViewHolder;

import static com.meldaro.mrpillster.utils.Utils.getPositionInSpinner;
import static com.meldaro.mrpillster.utils.Utils.goneView;
import static com.meldaro.mrpillster.utils.Utils.showView;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;

/**
 * Adapter for medicine recipe system
 */
public class BlockRecipeAdapter extends RecyclerView.Adapter<RecipeBlockViewHolder> {

	/**
	 * Blocks in display order, with index i at adapter position i; addItem and setStartDate read
	 * the last or first element without a size check, so both need at least one block.
	 */
	@NonNull
	public List<EventScheduleTime> eventScheduleTimes = new ArrayList<>();

	private MedicineUnit medicineUnit;
	/**
	 * One selector view per bound row, stored at the row's adapter position so a failing view maps
	 * back to its block index.
	 */
	private List<BlockSelectorView> blockSelectorViews = new ArrayList<>();
	private Date startDate;
	/**
	 * Start date of the last block; it begins equal to startDate and is moved by addItem,
	 * deleteItem and validateDuration.
	 */
	private Date lastDate;
	private int daysDifference = 0;
	public boolean bind;

	public BlockRecipeAdapter(@NonNull Date startDate,
							  @NonNull MedicineUnit medicineUnit) {
		this.startDate = startDate;
		this.lastDate = startDate;
		this.medicineUnit = medicineUnit;
	}

	/**
	 * addItem calls this before adding and deleteItem calls it after removing, so row 0 is rebound
	 * as the count moves between 1 and 2 and gains or loses its date label.
	 */
	private void checkFirstTimeBlock() {
		if (eventScheduleTimes.size() == 1) {
			notifyItemChanged(0);
		}
	}

	private int getLastItemPosition() {
		return eventScheduleTimes.size() - 1;
	}

	/**
	 * Advances one shared Calendar by each previous block's duration. Example: block 0 starts Mar
	 * 1 with 5 Days and block 1 has 2 Weeks, so block 1 starts Mar 6 and block 2 starts Mar 20.
	 * When position is the last block the loop does not run, and lastDate becomes that block's own
	 * start.
	 */
	public final void validateDuration(int position) {
		// Recalculate start dates of the blocks after the given one
		EventScheduleTime prevEventScheduleTime = eventScheduleTimes.get(position);
		int itemPosition = position + 1;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(prevEventScheduleTime.startDate);

		for (; itemPosition < getEventScheduleTimes().size(); itemPosition++) {

			EventScheduleTime currentEventScheduleTime = eventScheduleTimes.get(itemPosition);

			switch (prevEventScheduleTime.medicationDaysCountType) {
				case Days:
					calendar.add(DAY_OF_MONTH, prevEventScheduleTime.medicationDaysCount);
					break;
				case Weeks:
					calendar.add(DAY_OF_MONTH, prevEventScheduleTime.medicationDaysCount * 7);
					break;
				case Months:
					calendar.add(MONTH, prevEventScheduleTime.medicationDaysCount);
					break;
			}

			currentEventScheduleTime.startDate = calendar.getTime();
			prevEventScheduleTime = currentEventScheduleTime;

		}

		lastDate = calendar.getTime();

		notifyItemRangeChanged(position + 1, getLastItemPosition());
	}

	/**
	 * Advances lastDate by the last block's duration and inserts a copy of that block starting
	 * there. For example, a last block starting Jan 1 with 2 Weeks gives a new block starting Jan
	 * 15.
	 */
	public void addItem() {
		EventScheduleTime prev = eventScheduleTimes.get(getLastItemPosition());

		daysDifference = prev.medicationDaysCount;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(lastDate);

		switch (prev.medicationDaysCountType) {
			case Days:
				calendar.add(DAY_OF_MONTH, prev.medicationDaysCount);
				break;
			case Weeks:
				calendar.add(DAY_OF_MONTH, prev.medicationDaysCount * 7);
				break;
			case Months:
				calendar.add(MONTH, prev.medicationDaysCount);
				break;
		}
		lastDate = calendar.getTime();

		EventScheduleTime eventScheduleTime = prev.getCopy();
		eventScheduleTime.startDate = lastDate;

		checkFirstTimeBlock();

		eventScheduleTimes.add(eventScheduleTime);
		notifyItemInserted(getLastItemPosition());
	}

	/**
	 * Moves lastDate back to the start date of the block before the last one.
	 */
	public void deleteItem() {
		// With two or more blocks, lastDate falls back to the start of the block that becomes the
		// last one; with a single block it is kept.
		if (eventScheduleTimes.size() > 1) {
			lastDate = eventScheduleTimes.get(getLastItemPosition() - 1).startDate;
		}

		notifyItemRemoved(getLastItemPosition());
		blockSelectorViews.remove(getLastItemPosition());
		eventScheduleTimes.remove(getLastItemPosition());

		checkFirstTimeBlock();
	}

	@NonNull
	public List<EventScheduleTime> getEventScheduleTimes() {
		return eventScheduleTimes;
	}

	/**
	 * Returns the index of the first selector whose canSave is false, or -1 when every selector
	 * passes or none is bound.
	 */
	public int getInvalidViewPosition() {
		for (int i = 0; i < blockSelectorViews.size(); i++) {
			BlockSelectorView view = blockSelectorViews.get(i);
			if (!view.canSave()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getItemCount() {
		return eventScheduleTimes.size();
	}

	/**
	 * Appends to the existing blocks instead of replacing them, and sends no change notification.
	 */
	public void setItems(@NonNull List<EventScheduleTime> eventScheduleTimes) {
		this.eventScheduleTimes.addAll(eventScheduleTimes);
	}

	/**
	 * Also overwrites the first block's start date; later blocks are not re-chained here.
	 */
	public void setStartDate(@NonNull Date startDate) {
		this.startDate = startDate;
		this.eventScheduleTimes.get(0).startDate = startDate;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public RecipeBlockViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
													int viewType) {
		View view = LayoutInflater.from(parent.getContext())
								  .inflate(R.layout.item_edit_recipe_block, parent, false);
		return new RecipeBlockViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecipeBlockViewHolder holder,
								 int position) {
		bind = true;


		EventScheduleTime eventScheduleTime = eventScheduleTimes.get(position);

		// The day number is 1-based, so when daysBetween returns 13 the label reads day 14.
		if (holder.adapter.eventScheduleTimes.size() > 1) {
			holder.blockDateText.setText(DateUtils.formatComplexRecipeDate(eventScheduleTime.startDate)
									   + " ("
									   + (DateUtils.daysBetween(holder.adapter.startDate, eventScheduleTime.startDate) + 1)
									   + " "
									   + holder.itemView.getContext()
														.getString(R.string.text_day_lowercase)
									   + ")");
			showView(holder.blockDateText);
		} else {
			goneView(holder.blockDateText);
		}

		holder.daysCountText.setText(String.valueOf(eventScheduleTime.medicationDaysCount));

		// The spinner selection is set from the block's type id before the listener is attached.
		MedicationDaysAdapter adapter = new MedicationDaysAdapter(holder, holder.itemView.getContext(), Arrays.asList(MedicationDaysCountType.values()), 1);
		holder.daysCountTypeSpinner.setAdapter(adapter);
		holder.daysCountTypeSpinner.setSelection(getPositionInSpinner(holder.daysCountTypeSpinner, eventScheduleTime.medicationDaysCountType.id));
		holder.daysCountTypeSpinner.setOnItemSelectedListener(new MedicationDaysListener(holder, eventScheduleTime));

		BlockSelectorView blockSelectorView = holder.itemView.findViewById(R.id.block_measure_time_selector_view);
		blockSelectorView.setMedicineUnit(holder.adapter.medicineUnit);
		blockSelectorView.setEvent(eventScheduleTime);

		int pos = holder.getAdapterPosition();

		// An existing slot at this position is replaced; otherwise the view is appended at the
		// end.
		if (!blockSelectorViews.isEmpty() && blockSelectorViews.size() > pos) {
			blockSelectorViews.remove(pos);
			blockSelectorViews.add(pos, blockSelectorView);
		} else {
			blockSelectorViews.add(blockSelectorView);
		}

		bind = false;
	}

	public void updateSelectedMedicineUnit(@NonNull MedicineUnit medicineUnit) {
		this.medicineUnit = medicineUnit;
		notifyDataSetChanged();
	}
}
