/*
 * Binds stored measure types to rows in one of two modes. In editing mode each row has a checkbox,
 * a drag handle and a tap that opens the type editor; in adding mode a tap opens a single-measure
 * or schedule screen. The constructor loads the list from the database and then applies the rule
 * that the last checked type cannot be unchecked. Checkbox changes and drag moves are written to
 * the database at once, while unit changes from setMetricSystem stay in memory until updateList
 * saves them. A separate tutorial holder keeps its own selection flag, which getSelectedMeasures
 * reads.
 */
package com.meldaro.mrpillster.components.bottomsheets.measures.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.EditMeasureScheduleActivity;
import com.meldaro.mrpillster.edit.events.single.EditMeasureActivity;
import com.meldaro.mrpillster.edit.units.measures.EditMeasureTypeActivity;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.Utils;
import com.meldaro.mrpillster.utils.UtilsInterstitialAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete subclasses must provide getHolder, plus onItemSelected and onItemClear, which this
 * class takes on through ItemTouchHelperViewHolder but does not implement.
 */
public abstract class MeasuresListAdapter extends RecyclerView.Adapter<MeasuresListAdapter.MeasureTypeHolder>
        implements ItemTouchHelperAdapter,ItemTouchHelperViewHolder {

    /**
     * Refilled in place by refresh and reordered by onItemMove. An item's index here is what
     * update writes back as its position.
     */
    @NonNull
    private List<MeasureType> listEntities = new ArrayList<>();
    /**
     * Null until setTouchHelper is called, and until then presses on the drag handle start no
     * drag.
     */
    private ItemTouchHelper touchHelper;
    private AddMeasureBottomSheetDialog bottomSheetDialog;
    private Activity activity;
    /**
     * Chooses the row mode in bind and is also passed, inverted, to the database query in refresh.
     */
    private boolean isEditing;
    private int currentPage;
    private boolean isSingleMeasure;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull MeasureTypeHolder holder, int position) {
        holder.bind(listEntities.get(position));
    }

    @Override
    @NonNull
    public MeasureTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return getHolder(layoutInflater.inflate(R.layout.layout_measure_list_item, parent, false));
    }

    public MeasuresListAdapter(@Nullable AddMeasureBottomSheetDialog bottomSheetDialog,
                               Activity activity, boolean isEditing, int currentPage, boolean isSingleMeasure) {
        this.bottomSheetDialog = bottomSheetDialog;
        this.activity = activity;
        this.isEditing = isEditing;
        this.currentPage = currentPage;
        this.isSingleMeasure = isSingleMeasure;
        // refresh must run first, because checkLastCheckbox inspects the loaded rows.
        refresh();
        checkLastCheckbox();
    }

    // The only remaining selected measure cannot be unchecked
    private void checkLastCheckbox() {
        List<MeasureType> types = Utils.filter(listEntities, MeasuresListAdapter::isCheckedMeasure);
        if (types.size() == 1) {
            MeasureType lastItem = types.get(0);
            lastItem.canBeDisabled = false;
            notifyItemChanged(listEntities.indexOf(lastItem));
        } else {
            for (MeasureType type : listEntities) {
                if (!type.canBeDisabled) {
                    type.canBeDisabled = true;
                    notifyItemChanged(listEntities.indexOf(type));
                }
            }
        }
    }

    /**
     * The flag is set and saved before the lock rule is recomputed, so the rule sees the new
     * state.
     */
    final void checkedChanged(@NonNull final MeasureType type, final boolean isChecked) {
        type.isSelected = isChecked;
        save(type);
        checkLastCheckbox();
    }

    private static boolean isCheckedMeasure(MeasureType type){
        return type.isSelected;
    }

    /**
     * Stores each item's current list index as its position and saves both items. It is called
     * after every single swap.
     */
    private void update(int from, int to) {
        MeasureType fromItem = listEntities.get(from);
        fromItem.position = from;
        save(fromItem);
        MeasureType toItem = listEntities.get(to);
        toItem.position = to;
        save(toItem);
    }

    public abstract MeasureTypeHolder getHolder(@NonNull View rootView);

    @Override
    public int getItemCount() {
        return listEntities.size();
    }

    @NonNull
    public List<MeasureType> getSelectedMeasures() {
        List<MeasureType> measures = new ArrayList<>();
        for (MeasureType type : listEntities) {
            // Uses tutorialSelected, which only the tutorial holder sets, not isSelected.
            if (type.tutorialSelected) {
                measures.add(type);
            }
        }
        return measures;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves one step at a time so each neighbour shifts by one. Example: [A,B,C,D] moved from
        // 1 to 3 becomes [A,C,B,D] and then [A,C,D,B], saving C=1, B=2 and then D=2, B=3. A single
        // notifyItemMoved covers the whole move.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(listEntities, i, i + 1);
                update(i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(listEntities, i, i - 1);
                update(i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public void refresh() {
        // Clearing first keeps rows from being duplicated on repeated refreshes.
        listEntities.clear();
        listEntities.addAll(HelperFactory.getHelper().getSelectedMeasureTypes(!isEditing));
        notifyDataSetChanged();
    }

    public void save(@NonNull MeasureType type) {
        HelperFactory.getHelper().update(type, MeasureType.class);
    }

    public class MeasureTypeHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        ImageView measureDrag;
        ImageView measureIcon;
        TextView name;
        CheckBox selected;
        LinearLayout measureItemLayout;

        public MeasureTypeHolder(View rootView) {
            super(rootView);
            measureDrag = rootView.findViewById(R.id.measure_item_drag);
            measureIcon = rootView.findViewById(R.id.measure_item_icon);
            name = rootView.findViewById(R.id.measure_item_name);
            selected = rootView.findViewById(R.id.measure_item_selection);
            measureItemLayout = rootView.findViewById(R.id.measure_item_layout);
        }

        @SuppressLint("ClickableViewAccessibility")
        public void bind(@NonNull final MeasureType item) {
            name.setText(item.getTitle());
            item.setIcon(itemView.getContext(), measureIcon, false);
            if (isEditing) {
                Utils.showViews(measureDrag, selected);
                // The listener is removed before setChecked so a recycled view does not fire the
                // previous item's listener and save the wrong type.
                selected.setOnCheckedChangeListener(null);
                selected.setChecked(item.isSelected);
                selected.setEnabled(item.canBeDisabled);
                selected.setOnCheckedChangeListener((buttonView, isChecked) -> checkedChanged(item, isChecked));
                // Drags start only from the handle, through handleDragTouch.
                measureDrag.setOnTouchListener(this::handleDragTouch);
                itemView.setOnClickListener(view -> handleTypeClick(item, view));
            } else {
                // In adding mode the checkbox and handle get no listeners here, and a tap anywhere
                // on the row starts an add.
                itemView.setOnClickListener(this::handleAddClick);
            }
        }

        @Override
        @SuppressLint("ResourceType")
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }

        @Override
        @SuppressLint("ResourceType")
        public void onItemSelected() {
            itemView.setBackgroundColor(Utils.getColorFromCurrentTheme(itemView.getContext().getTheme(),
                    R.attr.colorPrimary));
        }

        /**
         * A press on the handle starts the drag at once. Down and up events are consumed, and
         * other actions are left to the view.
         */
        private boolean handleDragTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (touchHelper != null)
                        touchHelper.startDrag(this);
                    return true;
                case MotionEvent.ACTION_UP:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Opens the type editor with this row's type as an extra, started from the row's context
         * with no result requested.
         */
        private void handleTypeClick(MeasureType type, View view) {
            Context context = itemView.getContext();
            Intent intent = new Intent(context, EditMeasureTypeActivity.class);
            intent.putExtra("com.meldaro.mrpillster.entity", type);
            context.startActivity(intent);
        }

        private void handleAddClick(View view) {
            Context context = itemView.getContext();
            // Adding mode relies on bottomSheetDialog being non-null on both branches.
            if (Prefs.isMeasurementPremiumFeature(context) && !Prefs.isPurchased(context)) {
                bottomSheetDialog.dismissAllowingStateLoss();
                bottomSheetDialog.startBuyFull();
            } else {
                Intent intent = new Intent(context,
                        isSingleMeasure ? EditMeasureActivity.class : EditMeasureScheduleActivity.class);
                intent.putExtra("com.meldaro.mrpillster.day_offset", currentPage);
                // The type is looked up by current adapter position, so it matches the row as
                // shown after any moves.
                intent.putExtra("com.meldaro.mrpillster.measure_type",
                        (Serializable) listEntities.get(getAdapterPosition()));
                // Started from the stored activity so the result reaches it. The request code
                // follows the same single-or-schedule choice as the target screen.
                activity.startActivityForResult(intent,
                        isSingleMeasure ? UtilsInterstitialAd.RESULT_SINGLE_MEASURE
                                : UtilsInterstitialAd.RESULT_MEASURE_SCHEDULE);
                bottomSheetDialog.dismiss();
            }
        }
    }

    /**
     * Matches each type by its localized title and rewrites its unit, while unmatched types keep
     * their unit. Metric units other than temperature come from string resources, and imperial
     * ones are fixed literals. Changes stay in memory until updateList saves them.
     */
    public void setMetricSystem(@NonNull Context context, boolean isMetricSystem) {
        if (isMetricSystem) {
            for (MeasureType type : listEntities) {
                if (type.name.equals(context.getString(R.string.measure_type_temperature_title))) {
                    type.unit = "\u00b0C";
                } else if (type.name.equals(context.getString(R.string.measure_type_blood_pressure_title))) {
                    type.unit = context.getString(R.string.measure_type_blood_pressure_unit_metric);
                } else if (type.name.equals(context.getString(R.string.measure_type_glucose_title))) {
                    type.unit = context.getString(R.string.measure_type_glucose_unit_metric);
                } else if (type.name.equals(context.getString(R.string.measure_type_weight_title))) {
                    type.unit = context.getString(R.string.measure_type_weight_unit_metric);
                }
            }
        } else {
            for (MeasureType type : listEntities) {
                if (type.name.equals(context.getString(R.string.measure_type_temperature_title))) {
                    type.unit = "\u00b0F";
                } else if (type.name.equals(context.getString(R.string.measure_type_blood_pressure_title))) {
                    type.unit = "inHg";
                } else if (type.name.equals(context.getString(R.string.measure_type_glucose_title))) {
                    type.unit = "mg/dl";
                } else if (type.name.equals(context.getString(R.string.measure_type_weight_title))) {
                    type.unit = "lb";
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setTouchHelper(@NonNull ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    /**
     * Writes every row back with one update per type, which persists in-memory changes such as
     * units.
     */
    public void updateList() {
        for (MeasureType type : listEntities) {
            HelperFactory.getHelper().update(type, MeasureType.class);
        }
    }

    public class TutorialMeasureTypeHolder extends MeasureTypeHolder {

        public TutorialMeasureTypeHolder(final View rootView) {
            super(rootView);
        }

        /**
         * Shows white text, icon and checkbox on a transparent row. The label is name plus unit,
         * so name Weight with unit lb gives "Weight, lb"; with an empty unit it is just the name.
         */
        @Override
        public void bind(@NonNull final MeasureType item) {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            itemView.setOnClickListener(new MeasuresListAdapter.TutorialRowClickListener(this, item, 0));
            if (!item.unit.isEmpty()) {
                name.setText(item.name + ", " + item.unit);
            } else {
                name.setText(item.name);
            }
            name.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            item.setIcon(itemView.getContext(), measureIcon,  false);
            // mutate gives this icon its own drawable state, so the white tint does not carry over
            // to other views sharing the drawable.
            Utils.color(measureIcon.getDrawable().mutate(), ContextCompat.getColor(itemView.getContext(), R.color.white));
            Utils.goneView(measureDrag);
            Utils.showView(selected);
            selected.setChecked(item.tutorialSelected);
            selected.setOnClickListener(new MeasuresListAdapter.TutorialRowClickListener(this, item, 1));
            // The checked and default states both map to white.
            CompoundButtonCompat.setButtonTintList(selected, new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{}
                    },
                    new int[]{
                            ContextCompat.getColor(itemView.getContext(), R.color.white),
                            ContextCompat.getColor(itemView.getContext(), R.color.white)
                    }));
        }

        /**
         * Row tap: flips the checkbox in code and copies the new state to the item.
         */
        private void toggleSelection(@NonNull MeasureType item, @NonNull View view) {
            selected.setChecked(!selected.isChecked());
            item.tutorialSelected = selected.isChecked();
        }

        /**
         * Checkbox tap: the box has already toggled itself, so only its state is copied.
         */
        private void updateTutorialSelected(@NonNull MeasureType item, @NonNull View view) {
            item.tutorialSelected = selected.isChecked();
        }
    }

    /**
     * Stage 0 handles row taps and stage 1 handles checkbox taps; any other value does nothing.
     */
    class TutorialRowClickListener implements View.OnClickListener {

        private MeasuresListAdapter.TutorialMeasureTypeHolder measuresListAdapter;
        private MeasureType type;
        private int stage;

        TutorialRowClickListener(MeasuresListAdapter.TutorialMeasureTypeHolder
                                              measuresListAdapter, MeasureType type, int stage) {
            this.measuresListAdapter = measuresListAdapter;
            this.type = type;
            this.stage = stage;
        }

        @Override
        public void onClick(View view) {
            switch (stage) {
                case 0:
                    measuresListAdapter.toggleSelection(type, view);
                    break;
                case 1:
                    measuresListAdapter.updateTutorialSelected(type, view);
                    break;
            }
        }
    }
}
