/*
 * Shows a list of IAdaptable items as rows with a title and forwards row clicks to one optional
 * OnEntitySelected listener. A subclass decides the holder type through getHolder, which
 * onCreateViewHolder calls with an inflated item_hint_with_title row. onBindViewHolder hands the
 * item at each position to the holder's bind. bind sets the title and a click handler that goes
 * through dispatchClick and notifySelected to the listener. IconItemHolder also shows a tinted
 * icon for IconItem rows.
 */
package com.meldaro.mrpillster.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.IAdaptable;
import com.meldaro.mrpillster.components.common.IEntitySelectable;
import com.meldaro.mrpillster.components.common.OnEntitySelected;
import com.meldaro.mrpillster.entities.common.iconsupport.IconItem;
import com.meldaro.mrpillster.utils.Utils;

import java.util.List;

public abstract class ItemWithTitleAdapter extends RecyclerView.Adapter<ItemWithTitleAdapter.ItemWithTitleViewHolder>
      implements IEntitySelectable {

  /**
   * Stays null until setEntitySelectedListener runs, and clicks are dropped while it is null.
   */
  private OnEntitySelected listener;
  /**
   * Kept by reference and read by position, so getItemCount always reports its current size.
   */
  private final List<? extends IAdaptable> items;
  private Context context;

  public class IconItemHolder extends ItemWithTitleViewHolder<IconItem> {
    ImageView icon;

    public IconItemHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.icon);
    }

    @Override
    public void bind(@NonNull IconItem adaptable) {
      super.bind(adaptable);
      Utils.showView(icon);
      // A drawable is looked up by the item's icon name, so the name must match a drawable
      // resource.
      icon.setImageResource(Utils.getDrawableResByName(itemView.getContext(), adaptable.getIconName()));
      // mutate() gives this drawable its own state, so the tint does not spread to other views
      // that share the same resource.
      Utils.color(icon.getDrawable().mutate(), adaptable.getIconColor());
    }
  }

  /**
   * A non-static inner class, so notifySelected can read the enclosing adapter's listener field.
   */
  public class ItemWithTitleViewHolder<T extends IAdaptable> extends RecyclerView.ViewHolder {
    public final TextView title;

    public ItemWithTitleViewHolder(View view) {
      super(view);
      title = view.findViewById(R.id.title);
    }

    public static void dispatchClick(ItemWithTitleViewHolder itemWithTitleViewHolder,
                                     IAdaptable adaptable, View view) {
      itemWithTitleViewHolder.notifySelected(adaptable, view);
    }

    private void notifySelected(IAdaptable model, View view) {
      if (listener != null)
        listener.selected(model);
    }

    public void bind(@NonNull T item) {
      title.setText(item.getTitle());
      // The lambda captures the item bound last, so a recycled holder reports its current item and
      // not an earlier one.
      itemView.setOnClickListener(view ->
            dispatchClick(ItemWithTitleAdapter.ItemWithTitleViewHolder.this, item, view));
    }
  }

  public ItemWithTitleAdapter(Context context, List<? extends IAdaptable> items) {
    this.context = context;
    this.items = items;
  }

  public abstract ItemWithTitleViewHolder getHolder(@NonNull View view);

  @Override
  public void setEntitySelectedListener(OnEntitySelected listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull ItemWithTitleViewHolder h, int position) {
    // The raw holder type skips generic checks: items must be of the type the getHolder holder
    // expects. For example, a non-IconItem given to IconItemHolder fails with ClassCastException.
    h.bind(items.get(position));
  }

  @NonNull
  @Override
  public ItemWithTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row itself, while parent still supplies
    // the layout params.
    return getHolder(LayoutInflater.from(context).inflate(R.layout.item_hint_with_title, parent, false));
  }
}
