/*
 * Shows the blocks of a course as a list, each row built in code with a date label, a count field
 * with a unit spinner, and a block selector. No block start is kept on its own: blockStart works
 * each one out from startDate and the lengths of the blocks before it. Editing a row's count or
 * unit therefore recomputes currentDate and, through moveFollowing, the starts of all later rows.
 * Binding writes each block's start back into the block and records the row's selector view in
 * blockViews at that position.
 */
package eventtimes;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.CommonUtils;

import com.meldaro.mrpillster.components.view.timeselector.blocks.BlockSelectorView;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import editor.schedule.DaysCountLabelAdapter;

/**
 * The blocks of an every-day course, one after another from the start date: each block lasts its
 * count of days, weeks or months and has its own times and doses. New blocks are added after the
 * last one, and the last one is the one removed.
 */
public final class EventTimesAdapter extends RecyclerView.Adapter<EventTimesAdapter.EventTimeHolder> {
    /**
     * Copy of the given list; list order is block order, and each block's start depends on every
     * entry before it.
     */
    public final ArrayList<EventScheduleTime> times;
    /**
     * Selector view of each bound row, by position; it only grows as rows are bound, so it can be
     * shorter than times.
     */
    public final ArrayList<BlockSelectorView> blockViews = new ArrayList<>();
    public Date startDate;
    /**
     * The start of the last block.
     */
    public Date currentDate;
    public MedicineUnit medicineUnit;
    public int selectedDaysCount;

    /**
     * Holds its own list of the course's times: saving replaces the course's times with it.
     */
    public EventTimesAdapter(ArrayList<EventScheduleTime> times, Date startDate, MedicineUnit medicineUnit) {
        this.times = new ArrayList<>(times);
        this.startDate = startDate;
        this.medicineUnit = medicineUnit;
        // times and startDate must be set before this call because blockStart reads both fields;
        // with an empty list the index is -1, the loop never runs, and currentDate equals
        // startDate.
        this.currentDate = blockStart(times.size() - 1);
    }

    /**
     * A block: its dates, its length, and its times with doses.
     */
    public static final class EventTimeHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final EditText countInput;
        public final Spinner countType;
        public final BlockSelectorView blockView;

        /**
         * The row is built from plain views rather than inflated; the count field takes numbers
         * only and is three ems wide.
         */
        public EventTimeHolder(LinearLayout itemView) {
            super(itemView);
            dateView = new TextView(itemView.getContext());
            countInput = new EditText(itemView.getContext());
            countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            countInput.setEms(3);
            countType = new Spinner(itemView.getContext());
            // Puts the count field and the unit spinner side by side, since a LinearLayout is
            // horizontal by default.
            LinearLayout length = new LinearLayout(itemView.getContext());
            length.addView(countInput);
            length.addView(countType);
            blockView = new BlockSelectorView(itemView.getContext(), null);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.addView(dateView);
            itemView.addView(length);
            itemView.addView(blockView);
        }
    }

    /**
     * The first day of block index: the start date moved on by the lengths of the blocks before.
     */
    public final Date blockStart(int index) {
        // For example, if block 0 lasts 2 weeks and block 1 lasts 3 days, blockStart(2) returns
        // the start date moved on by 2 weeks and then 3 days; index must not exceed times.size().
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        for (int i = 0; i < index; i++) {
            EventScheduleTime block = times.get(i);
            CommonUtils.addDurationToCalendar(calendar, block.medicationDaysCountType, block.medicationDaysCount);
        }
        return calendar.getTime();
    }

    /**
     * Once block index changes its length, the blocks after it start anew and are shown again.
     * Only a change calls this, so the rebinding, which sets the same values, does not repeat it.
     */
    final void moveFollowing(int index) {
        // Starts at index + 1 because the edited block keeps its own start, and only the blocks
        // after it move.
        for (int i = index + 1; i < times.size(); i++) {
            times.get(i).startDate = blockStart(i);
        }
        // The count of rows after index is times.size() - index - 1: with 4 blocks and index 1,
        // rows 2 and 3 are redrawn, and for the last block nothing is.
        notifyItemRangeChanged(index + 1, times.size() - index - 1);
    }

    public final int getSelectedIndex() {
        // The selected block is always the last one; the result is -1 when there are no blocks.
        return times.size() - 1;
    }

    public final void removeSelected() {
        // Needs at least one block, because on an empty list times.remove(-1) throws.
        int index = getSelectedIndex();
        times.remove(index);
        // A row that was never bound has no entry in blockViews, so the removal is guarded by its
        // size.
        if (index < blockViews.size()) {
            blockViews.remove(index);
        }
        // currentDate is recomputed so it points at the start of the new last block, or at
        // startDate once no block is left.
        currentDate = blockStart(times.size() - 1);
        notifyItemRemoved(index);
    }

    @Override
    public final EventTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EventTimeHolder holder = new EventTimeHolder(new LinearLayout(parent.getContext()));
        // The spinner lists the MedicationDaysCountType values in ordinal order, which lets a
        // spinner position double as an ordinal here and in onBindViewHolder.
        holder.countType.setAdapter(new DaysCountLabelAdapter(holder, parent.getContext(),
                Arrays.asList(MedicationDaysCountType.values()), 1));
        holder.countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The position is read when the event fires because a holder is reused for other
                // rows; NO_POSITION means the row is not currently tied to a block.
                int index = holder.getAdapterPosition();
                int count = CommonUtils.parseEditTextInt(holder.countInput);
                // A non-positive count leaves the block unchanged.
                if (index != RecyclerView.NO_POSITION && count > 0 && count != times.get(index).medicationDaysCount) {
                    times.get(index).medicationDaysCount = count;
                    // Any earlier block changing length shifts the last block, so currentDate is
                    // refreshed before the later rows are moved.
                    currentDate = blockStart(times.size() - 1);
                    moveFollowing(index);
                }
            }
        });
        holder.countType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                int index = holder.getAdapterPosition();
                // The spinner position is mapped back to the enum through values(), so its order
                // must match the adapter's list.
                if (index != RecyclerView.NO_POSITION && times.get(index).medicationDaysCountType != MedicationDaysCountType.values()[position]) {
                    times.get(index).medicationDaysCountType = MedicationDaysCountType.values()[position];
                    currentDate = blockStart(times.size() - 1);
                    moveFollowing(index);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> spinner) {
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(EventTimeHolder holder, int position) {
        EventScheduleTime block = times.get(position);
        // Writes the start back into the block, so the stored block carries the same date the row
        // shows.
        block.startDate = blockStart(position);
        holder.dateView.setText(CommonUtils.formatDate(block.startDate));
        holder.countInput.setText(String.valueOf(block.medicationDaysCount));
        holder.countType.setSelection(block.medicationDaysCountType.ordinal());
        holder.blockView.setMedicineUnit(medicineUnit);
        holder.blockView.setEvent(block);
        // If position 3 is bound while the list is empty, this view is added four times and fills
        // slots 0 to 2 until those rows are bound; set then stores this view at its own slot.
        while (blockViews.size() <= position) {
            blockViews.add(holder.blockView);
        }
        blockViews.set(position, holder.blockView);
    }

    @Override
    public final int getItemCount() {
        return times.size();
    }
}
