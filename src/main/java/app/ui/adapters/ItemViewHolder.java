/*
 * Keeps a row's title and icon views, which IconListAdapter fills in when it inflates the row.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
	public TextView nameView;
	public ImageView iconView;

	public ItemViewHolder(View inflate) {
		super(inflate);
	}
}
