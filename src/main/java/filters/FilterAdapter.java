/*
 * Backs the list of a filter sheet with one CheckBox row per item. Entity rows add themselves to
 * selectedItems or remove themselves from it, matched by id. Period rows behave as a single
 * choice, and the choice is written into the owning dialog's filter. A period of type 7 that lacks
 * either date first opens two date pickers, one after the other. Every field is set from outside
 * and must be in place before the list binds.
 */
package filters;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.entity.IconEntity;
import app.imageloading.AppBarController;
import app.period.DateRangeLabel;
import app.ui.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The items a filter sheet offers, each with a check box; a checked item is in selectedItems. Period
 * rows (DateRangeLabel items) check the one selectedPeriod instead, and a pick becomes the filter's
 * period; a custom row without dates asks for them first.
 */
public final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items;
    public ArrayList selectedItems;
    public int selectedPosition;
    public Context context;
    public DismissibleDialog dialog;
    public boolean editable;
    public DismissibleDialog listener;
    public AppBarController appBarController;
    public FragmentManager fragmentManager;
    public DateRangeLabel selectedPeriod;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new CheckBox(context)) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckBox box = (CheckBox) holder.itemView;
        if (items.get(position) instanceof DateRangeLabel) {
            bindPeriod(box, (DateRangeLabel) items.get(position));
            return;
        }
        IconEntity item = (IconEntity) items.get(position);
        // The listener is cleared before the state is restored, so that setChecked on a recycled
        // row cannot fire the previous item's listener and change selectedItems.
        box.setOnCheckedChangeListener(null);
        box.setText(item.getTitle());
        box.setChecked(indexOf(item) != -1);
        box.setEnabled(editable);
        box.setOnCheckedChangeListener((view, checked) -> {
            int index = indexOf(item);
            // Checking the index first keeps selectedItems free of duplicates and ignores events
            // that change nothing.
            if (checked && index == -1) {
                selectedItems.add(item);
            } else if (!checked && index != -1) {
                selectedItems.remove(index);
            }
            // Records the row last toggled, which can be NO_POSITION (-1) if the row is detached.
            selectedPosition = holder.getAdapterPosition();
        });
    }

    private void bindPeriod(CheckBox box, DateRangeLabel period) {
        box.setOnCheckedChangeListener(null);
        box.setText(period.describe(context));
        // Rows are matched on type, not identity, so selectedPeriod must be non-null before any
        // period row binds.
        box.setChecked(period.type == selectedPeriod.type);
        box.setEnabled(editable);
        box.setOnCheckedChangeListener((view, checked) -> {
            // Any change of the check runs this, so unchecking the selected period chooses it
            // again.
            if (period.type == 7 && (period.startDate == null || period.endDate == null)) {
                pickDay(period, true);
            } else {
                choose(period);
            }
        });
    }

    /**
     * Asks for the first day of a custom period, then for its last day, then chooses it.
     */
    private void pickDay(DateRangeLabel period, boolean first) {
        Calendar day = Calendar.getInstance();
        // The picker opens on today's date.
        new DatePickerDialog(context, (picker, year, month, dayOfMonth) -> {
            day.set(year, month, dayOfMonth);
            if (first) {
                // The first pick goes through clearTime and becomes startDate, and then a second
                // picker asks for endDate.
                CommonUtils.clearTime(day);
                period.startDate = day.getTime();
                pickDay(period, false);
            } else {
                CommonUtils.setEndOfDay(day);
                period.endDate = day.getTime();
                choose(period);
            }
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
        // This runs as soon as the picker is shown, before any date is chosen, so the row rebinds
        // to match selectedPeriod until choose runs.
        notifyDataSetChanged();
    }

    private void choose(DateRangeLabel period) {
        selectedPeriod = period;
        // The dialog must be set; selectedPeriod and the filter's date range then refer to the
        // same object.
        dialog.filter.dateRange = period;
        notifyDataSetChanged();
    }

    /**
     * Where the item stands among the selected ones, matched by id, or -1.
     */
    public final int indexOf(IconEntity item) {
        // A linear scan, so each bind costs the size of the selection.
        for (int i = 0; i < selectedItems.size(); i++) {
            if (((IconEntity) selectedItems.get(i)).getId() == item.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
