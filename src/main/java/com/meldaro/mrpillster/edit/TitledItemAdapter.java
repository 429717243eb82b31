/*
 * Adapts a list of IAdaptable entities to one-line rows inflated from the platform's
 * simple_list_item_1 layout. The subclass picks the holder type. Binding sets the row text and
 * routes clicks to whatever listener is current. The list is stored by reference, so changes to it
 * show only after the caller notifies the adapter.
 */
package com.meldaro.mrpillster.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.entity.IconEntity;

import com.meldaro.mrpillster.components.common.IAdaptable;
import com.meldaro.mrpillster.components.common.ItemClickable;
import com.meldaro.mrpillster.components.common.OnItemClickListener;

import java.util.List;

/**
 * Lists entities by title, one row each; a click on a row goes to the item click listener.
 */
public abstract class TitledItemAdapter<T extends IAdaptable> extends RecyclerView.Adapter<TitledItemAdapter.TitleViewHolder>
        implements ItemClickable<T> {
    public final Context context;
    public final List<T> items;
    /**
     * May be null or set later, since each click reads the field at click time; a listener set
     * after binding still gets clicks.
     */
    public OnItemClickListener<T> listener;

    public TitledItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Lets the subclass choose plain or icon rows; itemView is the inflated simple_list_item_1
     * row.
     */
    public abstract TitleViewHolder createHolder(View itemView);

    @Override
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for its layout params but without attaching, because
        // RecyclerView attaches rows itself.
        return createHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        // The item is captured at bind time, so a click reports the entity the row showed when it
        // was last bound, even if the list has changed since.
        final T item = items.get(position);
        holder.bind(item);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A row showing the entity's title; T is the kind of entity it shows.
     */
    public static class TitleViewHolder<T> extends RecyclerView.ViewHolder {
        public final TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // text1 is the TextView id inside simple_list_item_1.
            title = itemView.findViewById(android.R.id.text1);
        }

        public void bind(IAdaptable entity) {
            title.setText(entity.getTitle());
        }
    }

    /**
     * A row showing the entity's icon before its title.
     */
    public static class IconItemViewHolder extends TitleViewHolder {
        public IconItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(IAdaptable entity) {
            super.bind(entity);
            // Zero means no drawable. A row without an icon name, or whose name matches no
            // drawable, clears any icon left over from a recycled row.
            int icon = 0;
            if (entity instanceof IconEntity && ((IconEntity) entity).getIconName() != null) {
                Context context = itemView.getContext();
                // Looks the name up among the app's drawable resources; getIdentifier gives 0 when
                // nothing matches.
                icon = context.getResources().getIdentifier(((IconEntity) entity).getIconName(), "drawable", context.getPackageName());
            }
            // The relative start slot puts the icon before the text in both left-to-right and
            // right-to-left layouts.
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }
}
