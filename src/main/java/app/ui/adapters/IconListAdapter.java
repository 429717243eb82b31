/*
 * Shows a fixed list of title-and-icon rows in a RecyclerView. The titles and icons are held as
 * parallel arrays indexed by position.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;

public final class IconListAdapter extends RecyclerView.Adapter {
	public String[] titles;
	public int[] icons;
	public Context context;

	@Override
	public int getItemCount() {
		// The row count follows titles, so icons must hold at least as many entries, or binding
		// throws ArrayIndexOutOfBoundsException.
		return titles.length;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder item = (ItemViewHolder) holder;
		item.nameView.setText(titles[position]);
		Drawable icon = item.itemView.getContext().getDrawable(icons[position]);
		item.iconView.setImageDrawable(icon);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		// context must be assigned before the first row is created. The child views are looked up
		// once here and kept in the holder, so binding needs no findViewById.
		View inflate = LayoutInflater.from(context).inflate(R.layout.item_main_layout, parent, false);
		ItemViewHolder item = new ItemViewHolder(inflate);
		item.nameView = inflate.findViewById(R.id.item_name);
		item.iconView = inflate.findViewById(R.id.item_icon);
		return item;
	}
}
