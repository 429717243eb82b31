package filters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.entity.IconEntity;

import java.util.ArrayList;

/**
 * The items a filter sheet offers, each with a check box; a checked item is in selectedItems.
 */
public final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items;
    public ArrayList selectedItems;
    public int selectedPosition;
    public Context context;
    public DismissibleDialog dialog;
    public boolean editable;
    public DismissibleDialog listener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new CheckBox(context)) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckBox box = (CheckBox) holder.itemView;
        IconEntity item = (IconEntity) items.get(position);
        box.setOnCheckedChangeListener(null);
        box.setText(item.getTitle());
        box.setChecked(indexOf(item) != -1);
        box.setEnabled(editable);
        box.setOnCheckedChangeListener((view, checked) -> {
            int index = indexOf(item);
            if (checked && index == -1) {
                selectedItems.add(item);
            } else if (!checked && index != -1) {
                selectedItems.remove(index);
            }
            selectedPosition = holder.getAdapterPosition();
        });
    }

    /**
     * Where the item stands among the selected ones, matched by id, or -1.
     */
    public final int indexOf(IconEntity item) {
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
