/*
 * Feeds a RecyclerView one row per schedule time block, keeping the blocks in times laid end to
 * end from startDate and tracking in endDate where the last one ends. Each row shows the block's
 * start date and day number (only when there are several blocks), an editable length, a count-type
 * spinner, and a BlockSelectorView that is also kept in blockViews by position. Editing the length
 * through dosageWatcher, or changing the type in the spinner listener, re-chains the start dates
 * of every later block and moves endDate. The binding flag stops the length watcher from
 * re-chaining while a row is being filled in.
 */
package com.meldaro.mrpillster.edit.events.schedule.activities.recipe;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.ArrayItemAdapter;
import com.meldaro.mrpillster.components.SimpleTextWatcher;
import com.meldaro.mrpillster.components.common.SimpleItemSelectedListener;
import com.meldaro.mrpillster.components.common.Titled;
import com.meldaro.mrpillster.components.view.timeselector.blocks.BlockSelectorView;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;
import com.meldaro.mrpillster.settings.DateHelper;
import com.meldaro.mrpillster.settings.StringUtils;
import com.meldaro.mrpillster.settings.UiHelper2;
import com.meldaro.mrpillster.utils.EntityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class RecipeTimeAdapter extends RecyclerView.Adapter<RecipeTimeAdapter.TimeBlockHolder> {

    /**
     * Ordered blocks; each block's startDate is where the previous block ends, and every row
     * position matches an index here.
     */
    public List<EventScheduleTime> times = new ArrayList<>();
    /**
     * BlockSelectorView of each bound row, kept at the row's position by onBindViewHolder and
     * trimmed together with times in removeLastBlock.
     */
    public List<BlockSelectorView> blockViews = new ArrayList<>();
    /**
     * Length of the last block in plain days, not updated anywhere in this class; removeLastBlock
     * subtracts it from endDate.
     */
    public int lastBlockDays = 0;
    /**
     * True only while onBindViewHolder runs, so dosageWatcher ignores the setText it causes on the
     * days field.
     */
    boolean binding;
    Date startDate;
    public Date endDate;
    public MedicineUnit medicineUnit;

    /**
     * With no blocks yet, endDate starts equal to startDate.
     */
    public RecipeTimeAdapter(Date startDate, MedicineUnit medicineUnit) {
        this.startDate = startDate;
        this.endDate = startDate;
        this.medicineUnit = medicineUnit;
    }

    /**
     * Returns -1 while times is empty.
     */
    public final int getLastIndex() {
        return times.size() - 1;
    }

    public final void setStartDate(Date startDate) {
        this.startDate = startDate;
        // The first block starts on the schedule's start date, each later one where the one before
        // it ends, and endDate where the last one ends.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        for (EventScheduleTime time : times) {
            time.startDate = calendar.getTime();
            EntityUtils.addDaysByType(calendar, time.medicationDaysCountType, time.medicationDaysCount);
        }
        endDate = calendar.getTime();
        // Every row is rebound because any block's date label may have moved.
        notifyDataSetChanged();
    }

    /**
     * A lone block hides its date label, so once times holds one block its row is rebound to drop
     * the label, as after removeLastBlock.
     */
    public final void notifyFirstChanged() {
        if (times.size() == 1) {
            notifyItemChanged(0);
        }
    }

    /**
     * Requires at least one block. endDate is moved back by lastBlockDays as plain days, and the
     * row is announced removed before times shrinks so getLastIndex still names it.
     */
    public final void removeLastBlock() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);
        calendar.add(Calendar.DAY_OF_MONTH, -lastBlockDays);
        endDate = calendar.getTime();
        notifyItemRemoved(getLastIndex());
        blockViews.remove(getLastIndex());
        times.remove(getLastIndex());
        notifyFirstChanged();
    }

    @Override
    public TimeBlockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_time_block, parent, false);
        return new TimeBlockHolder(mainView);
    }

    @Override
    public void onBindViewHolder(final TimeBlockHolder holder, int position) {
        // Set first so the setText on daysInput below, which fires dosageWatcher, stores the count
        // without re-chaining later blocks.
        binding = true;
        final EventScheduleTime time = times.get(position);

        if (times.size() > 1) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            Calendar blockCalendar = Calendar.getInstance();
            blockCalendar.setTime(time.startDate);
            // The day number is the daysBetween result plus one, so it counts from 1 rather than
            // 0.
            holder.dateText.setText(String.format("%s (%s %s)",
                    new SimpleDateFormat("dd.MM.yyyy").format(time.startDate),
                    DateHelper.daysBetween(startCalendar, blockCalendar) + 1,
                    holder.itemView.getContext().getString(R.string.block_time_day_at_start)));
            holder.dateText.setVisibility(View.VISIBLE);
        } else {
            holder.dateText.setVisibility(View.GONE);
        }
        holder.daysInput.setText(String.valueOf(time.medicationDaysCount));

        // A fresh spinner adapter is built on every bind, labelling each count type by its
        // labelRes string.
        holder.typeSpinner.setAdapter(new ArrayItemAdapter(holder.itemView.getContext(),
                Arrays.asList(MedicationDaysCountType.values()), false) {
            @Override
            public String getItemText(Titled item) {
                MedicationDaysCountType countType = (MedicationDaysCountType) item;
                return holder.itemView.getContext().getString(countType.labelRes);
            }
        });
        // Selects the block's stored type by its id so the spinner matches the data before the
        // listener is attached.
        holder.typeSpinner.setSelection(UiHelper2.findPositionById(holder.typeSpinner, time.medicationDaysCountType.id));
        holder.typeSpinner.setOnItemSelectedListener(new SimpleItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MedicationDaysCountType item = (MedicationDaysCountType) parent.getSelectedItem();
                final int maxDays = item.maxValue;
                holder.daysInput.setError(null);
                // Validation watcher: accepts whole numbers from 1 to maxDays; empty or
                // non-numeric text fails Integer.valueOf and lands in the catch, so with a maximum
                // of 12 the entries 0, 13 or blank all show the range error.
                holder.daysInput.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            int value = Integer.valueOf(s.toString());
                            if (value >= 1 && value <= maxDays) {
                                holder.daysInput.setError(null);
                            } else {
                                throw new IllegalArgumentException();
                            }
                        } catch (Exception e) {
                            holder.daysInput.setError(String.format(
                                    "%s %s %s %s",
                                    holder.itemView.getContext().getString(R.string.event_schedule_from),
                                    String.valueOf(1),
                                    holder.itemView.getContext().getString(R.string.event_schedule_to),
                                    String.valueOf(maxDays)
                            ));
                        }
                    }
                });
                // The new type is stored on the block before the following start dates are
                // recomputed from it, by dosageWatcher when the count is clamped.
                time.medicationDaysCountType = (MedicationDaysCountType) holder.typeSpinner.getSelectedItem();
                // A count above the new type's maximum is clamped by setText, which leaves the
                // re-chaining to dosageWatcher; otherwise it is done here directly.
                if (UiHelper2.parseIntText(holder.daysInput) > maxDays) {
                    holder.daysInput.setText(String.valueOf(maxDays));
                    holder.daysInput.setSelection(holder.daysInput.getText().length());
                } else {
                    // The block's current position is looked up in times instead of using the
                    // position captured at bind time.
                    int currPos = times.indexOf(time);
                    EventScheduleTime base = times.get(currPos);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(base.startDate);

                    // Shift the start dates of all following blocks, each to where the one before
                    // it ends, and endDate to where the last one ends
                    for (int i = currPos + 1; i <= times.size(); i++) {
                        EventScheduleTime previous = times.get(i - 1);

                        // A Weeks block of 2 adds 14 days; a Months block adds calendar months, so
                        // its length in days depends on where it starts.
                        switch (previous.medicationDaysCountType) {
                            case Days:
                                calendar.add(Calendar.DAY_OF_MONTH, previous.medicationDaysCount);
                                break;
                            case Weeks:
                                calendar.add(Calendar.DAY_OF_MONTH, previous.medicationDaysCount * 7);
                                break;
                            case Months:
                                calendar.add(Calendar.MONTH, previous.medicationDaysCount);
                                break;
                        }
                        // The last pass, with i equal to the size, only advances the calendar to
                        // give endDate.
                        if (i < times.size()) {
                            times.get(i).startDate = calendar.getTime();
                        }
                    }
                    endDate = calendar.getTime();
                    // Rows after the edited one are rebound so their date labels show the new
                    // start dates.
                    notifyItemRangeChanged(currPos + 1, getLastIndex());
                }
            }
        });

        BlockSelectorView view = (BlockSelectorView) holder.itemView.findViewById(R.id.complex_recipe_list);
        view.setMedicineUnit(medicineUnit);
        view.setEvent(time);

        // On a row's first bind the view is appended; on a rebind it replaces the view stored at
        // that position.
        int index = holder.getAdapterPosition();
        if (blockViews.isEmpty() || blockViews.size() <= index) {
            blockViews.add(view);
        } else {
            blockViews.remove(index);
            blockViews.add(index, view);
        }

        binding = false;
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    /**
     * Holds one row's views; its dosageWatcher is attached once in the constructor and always
     * resolves the block through getAdapterPosition, so it follows whatever block the holder is
     * currently bound to.
     */
    final class TimeBlockHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        EditText daysInput;
        Spinner typeSpinner;

        private TextWatcher dosageWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Blank text is ignored, keeping the previous count.
                if (StringUtils.isNotBlank(s.toString())) {
                    int index = getAdapterPosition();
                    // With no row position, or a count past an int, the previous count is kept too.
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    try {
                        times.get(index).medicationDaysCount = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The count is stored even during binding, but only an edit outside
                    // onBindViewHolder moves later blocks and endDate.
                    if (times.size() > index && !binding) {
                        final EventScheduleTime base = times.get(index);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(base.startDate);

                        // Shift the start dates of all following blocks, each to where the one
                        // before it ends, and endDate to where the last one ends
                        for (int i = index + 1; i <= times.size(); i++) {
                            EventScheduleTime previous = times.get(i - 1);

                            // Same chaining as in the spinner listener: each block's end, by count
                            // type, becomes the next block's start.
                            switch (previous.medicationDaysCountType) {
                                case Days:
                                    calendar.add(Calendar.DAY_OF_MONTH, previous.medicationDaysCount);
                                    break;
                                case Weeks:
                                    calendar.add(Calendar.DAY_OF_MONTH, previous.medicationDaysCount * 7);
                                    break;
                                case Months:
                                    calendar.add(Calendar.MONTH, previous.medicationDaysCount);
                                    break;
                            }
                            if (i < times.size()) {
                                times.get(i).startDate = calendar.getTime();
                            }
                        }
                        endDate = calendar.getTime();
                        notifyItemRangeChanged(index + 1, getLastIndex());
                    }
                }
            }
        };

        TimeBlockHolder(View v) {
            super(v);
            dateText = (TextView) v.findViewById(R.id.date_schedule_dosing);
            daysInput = (EditText) v.findViewById(R.id.regime_days);
            typeSpinner = (Spinner) v.findViewById(R.id.regime_type_spinner);

            daysInput.addTextChangedListener(dosageWatcher);
        }
    }
}
