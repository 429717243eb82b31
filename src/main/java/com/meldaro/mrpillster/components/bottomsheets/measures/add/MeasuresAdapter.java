/*
 * Lists measure types loaded through DatabaseManager and binds each one to a MeasureViewHolder,
 * whose class subclasses pick in createViewHolder. In select mode each row shows a checkbox and a
 * drag handle. Checking a box saves isSelected and runs updateSelection, which disables the last
 * selected box so it cannot be cleared. Moves reported through ItemMoveListener reach onItemMoved,
 * which reorders the list and saves the new positions. Otherwise, tapping a row opens an edit
 * activity for that type with the day offset and dismisses the owning sheet. SelectedMeasureHolder
 * is a white variant that flips isCustom in memory only, until saveAll writes it.
 */
package com.meldaro.mrpillster.components.bottomsheets.measures.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.EditMeasureScheduleActivity;
import com.meldaro.mrpillster.edit.events.single.EditMeasureActivity;
import com.meldaro.mrpillster.edit.units.measures.EditMeasureTypeActivity;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.settings.Predicate;
import com.meldaro.mrpillster.settings.UiHelper2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List of user's measures, implementation of {@link RecyclerView.Adapter}
 */

public abstract class MeasuresAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    /**
     * Rows in display order. A list index equals the adapter position, which onItemMoved,
     * swapPositions and the row click handler rely on.
     */
    public List<MeasureType> measures = new ArrayList<>();

    /**
     * The constructor leaves this null; while it is null, pressing a drag handle consumes the
     * touch without starting a drag.
     */
    ItemTouchHelper touchHelper;
    MeasuresBottomSheet sheet;
    /**
     * Chooses the row behaviour in bind and the flag for the database query in reload.
     */
    boolean selectMode;
    /**
     * Copied into the intent of the pick-mode row click, along with the chosen measure type.
     */
    int dayOffset;

    boolean singleEvent;

    protected MeasuresAdapter(
            MeasuresBottomSheet sheet, boolean selectMode, int dayOffset, boolean singleEvent) {
        this.sheet = sheet;
        this.selectMode = selectMode;
        this.dayOffset = dayOffset;
        this.singleEvent = singleEvent;
        // The list is loaded first because updateSelection works only on the rows already in
        // measures.
        reload();
        updateSelection();
    }

    public static void saveMeasure(MeasureType measure) {
        DatabaseManager.instance.createOrUpdate(measure, MeasureType.class);
    }

    /**
     * Expects the two items to have been swapped in the list already. Each item gets its new index
     * as its position and is written at once.
     */
    private void swapPositions(int i, int j) {
        MeasureType event = measures.get(i);
        event.position = i;
        saveMeasure(event);

        MeasureType event2 = measures.get(j);
        event2.position = j;
        saveMeasure(event2);
    }

    public abstract MeasureViewHolder createViewHolder(View view);

    /**
     * Replaces the whole list with a fresh query and redraws every row. The flag passed is true
     * exactly when the adapter is not in select mode.
     */
    final void reload() {
        measures.clear();
        measures.addAll(DatabaseManager.instance.getMeasureTypes(!selectMode));
        notifyDataSetChanged();
    }

    /**
     * Moves the item one step at a time so that every row in between shifts by one. For [A,B,C]
     * moved from 0 to 2: swapping 0,1 gives [B,A,C] with B=0 and A=1, then swapping 1,2 gives
     * [B,C,A] with C=1 and A=2.
     */
    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(measures, i, i + 1);
                swapPositions(i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(measures, i, i - 1);
                swapPositions(i, i - 1);
            }
        }
        // A single move notification suffices, since the adjacent swaps together amount to taking
        // one item out and inserting it at toPosition.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Keeps at least one type selected. With exactly one selected, that type is disabled so its
     * box cannot be unchecked. With zero or several selected, every disabled type is enabled again
     * and its row is redrawn.
     */
    final void updateSelection() {
        List selected = UiHelper2.filter(measures, new Predicate() {
            @Override
            public boolean matches(Object measureType) {
                return ((MeasureType) measureType).isSelected;
            }
        });
        if (selected.size() == 1) {
            MeasureType s = (MeasureType) selected.get(0);
            s.isEnabled = false;
            notifyItemChanged(measures.indexOf(s));
        } else {
            for (MeasureType measureType : measures) {
                if (!measureType.isEnabled) {
                    measureType.isEnabled = true;
                    notifyItemChanged(measures.indexOf(measureType));
                }
            }
        }
    }

    /**
     * Persists every row's current fields, including isCustom changes from SelectedMeasureHolder
     * that are otherwise held only in memory.
     */
    public final void saveAll() {
        for (MeasureType measure : measures) {
            saveMeasure(measure);
        }
    }

    @Override
    public int getItemCount() {
        return measures.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, int pos) {
        ((MeasureViewHolder) w).bind(measures.get(pos));
    }

    /**
     * The view type is ignored: every row inflates item_measure, and the subclass decides which
     * holder class wraps it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.item_measure, viewGroup, false));
    }

    /**
     * Finds the four child views once, when the holder is created, so that bind can reuse them for
     * each recycled row.
     */
    public class MeasureViewHolder extends RecyclerView.ViewHolder {
        ImageView dragHandle;
        ImageView iconView;
        TextView nameView;
        CheckBox checkBox;

        MeasureViewHolder(View itemView) {
            super(itemView);
            dragHandle = (ImageView) itemView.findViewById(R.id.measure_drag);
            iconView = (ImageView) itemView.findViewById(R.id.iv_measure_item_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_measure_item_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.measure_selected);
        }

        @SuppressLint("ClickableViewAccessibility")
        public void bind(final MeasureType measureType) {
            nameView.setText(measureType.name);
            measureType.setIcon(itemView.getContext(), iconView, false);
            if (selectMode) {
                UiHelper2.showViews(dragHandle, checkBox);
                // Detaching the old listener first stops setChecked from firing a listener that
                // still holds the measure this recycled holder showed before.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(measureType.isSelected);
                checkBox.setEnabled(measureType.isEnabled);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A disabled box that still reports a change is forced back to checked,
                        // with the listener removed meanwhile so the revert does not call itself
                        // again.
                        if (measureType.isEnabled) {
                            measureType.isSelected = isChecked;
                            MeasuresAdapter.saveMeasure(measureType);
                            updateSelection();
                            measureType.isSelected = isChecked;
                        } else {
                            checkBox.setOnCheckedChangeListener(null);
                            buttonView.setChecked(true);
                            checkBox.setOnCheckedChangeListener(this);
                        }
                    }
                });
                dragHandle.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the first press starts the drag, and returning true claims the
                        // touch stream. All other actions return false.
                        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                            if (touchHelper != null) {
                                // start dragging this item
                                ItemTouchHelper helper = touchHelper;
                                RecyclerView.ViewHolder holder = MeasureViewHolder.this;
                                ItemTouchHelper.Callback.b(helper.mRecyclerView);
                                // When the holder's view is not a direct child of the helper's
                                // RecyclerView, only an error is logged and no drag starts.
                                if (holder.itemView.getParent() != helper.mRecyclerView) {
                                    Log.e("ItemTouchHelper",
                                        "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                                } else {
                                    helper.a();
                                    helper.h = 0.0F;
                                    helper.g = 0.0F;
                                    helper.a(holder, 2);
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                });
                // In select mode, tapping a row opens the type editor for that type instead of
                // toggling its box.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = itemView.getContext();
                        Intent intent = new Intent(context, EditMeasureTypeActivity.class);
                        intent.putExtra("com.meldaro.mrpillster.entity", measureType);
                        context.startActivity(intent);
                    }
                });
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = itemView.getContext();
                        // singleEvent picks the one-off measurement editor; otherwise the schedule
                        // editor opens.
                        Intent intent = new Intent(context, singleEvent ? EditMeasureActivity.class : EditMeasureScheduleActivity.class);
                        intent.putExtra("com.meldaro.mrpillster.day_offset", dayOffset);
                        // Reads the item at the holder's position at click time rather than the
                        // measure captured when the row was bound.
                        intent.putExtra("com.meldaro.mrpillster.measure_type", measures.get(getAdapterPosition()));
                        context.startActivity(intent);
                        sheet.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Shows a type as a white row on a transparent background with no drag handle. Tapping the row
     * or the box sets isCustom on the in-memory measure without saving it.
     */
    public final class SelectedMeasureHolder extends MeasureViewHolder {

        public SelectedMeasureHolder(View v) {
            super(v);
        }

        @Override
        public void bind(final MeasureType measureType) {
            itemView.setBackgroundColor(Color.TRANSPARENT);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box is flipped first and then its new state is copied, so the row and
                    // the box agree.
                    checkBox.setChecked(!checkBox.isChecked());
                    measureType.isCustom = checkBox.isChecked();
                }
            });

            // A non-empty unit follows after a comma, so name Weight with unit kg reads "Weight,
            // kg".
            if (!measureType.unit.isEmpty()) {
                nameView.setText(String.format("%s, %s", measureType.name, measureType.unit));
            } else {
                nameView.setText(measureType.name);
            }
            nameView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));

            measureType.setIcon(itemView.getContext(), iconView, false);
            // mutate keeps the white tint on this view's drawable and off any other view that
            // shares the same icon resource.
            Drawable dr = iconView.getDrawable().mutate();
            UiHelper2.tintDrawable(dr, ContextCompat.getColor(itemView.getContext(), R.color.white));

            dragHandle.setVisibility(View.GONE);

            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(measureType.isCustom);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    measureType.isCustom = checkBox.isChecked();
                }
            });

            // The checked state and the empty fallback state both map to white, so the box is
            // white whether or not it is checked.
            CompoundButtonCompat.setButtonTintList(checkBox,
                new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                    new int[]{
                        ContextCompat.getColor(itemView.getContext(), R.color.white),
                        ContextCompat.getColor(itemView.getContext(), R.color.white)}));
        }
    }
}
