/*
 * Adapts a list of IAdaptable items for spinners, showing each item's title in the list_icon_item
 * layout and, for icon items, a tinted icon. With hasNew set, the last entry acts as a prompt and
 * is hidden from the count, unless the adapter is in disabled mode. Disabled mode also greys the
 * title and the spinner background. Item ids come from the items themselves rather than from
 * positions.
 */
package com.meldaro.mrpillster.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.IAdaptable;
import com.meldaro.mrpillster.entities.common.iconsupport.IconItem;
import com.meldaro.mrpillster.utils.Utils;

import java.util.List;

public class SpinnerAdapter<T extends IAdaptable> extends ArrayAdapter<T> {
    private static final int VIEW_TITLE_PADDING = 0;
    /**
     * True when the last data element is a hint rather than a real choice.
     */
    private boolean lastElementIsHint;
    private boolean asDisable;

    public SpinnerAdapter(Context context, List<T> data, boolean hasNew) {
        super(context, android.R.layout.simple_spinner_dropdown_item, data);
        this.lastElementIsHint = hasNew;
    }

    public SpinnerAdapter(Context context, List<T> data, boolean hasNew, boolean asDisable) {
        super(context, android.R.layout.simple_spinner_dropdown_item, data);
        this.lastElementIsHint = hasNew;
        this.asDisable = asDisable;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Example: four entries with hasNew set report three, so the dropdown never lists the
        // hint. An empty list stays at zero.
        return lastElementIsHint && !asDisable && count > 0 ? count - 1 : count; // don't display last item. It is used as prompt
    }

    public String getTitle(T item) {
        return item.getTitle();
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_icon_item, parent, false);
        }

        TextView titleView = view.findViewById(R.id.title_view);
        String title = getTitle(getItem(position));
        titleView.setText(title);

        float titleTextSize = getContext().getResources().getDimension(R.dimen.common_spinner_text);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        if (asDisable) {
            int unselectedColor = Utils.getUnselectItemColor(getContext().getTheme());
            titleView.setTextColor(unselectedColor);
            // mutate gives this background its own drawable state, so tinting it does not recolor
            // other views that share the same resource.
            Drawable drawable = parent.getBackground().mutate();
            Utils.color(drawable, unselectedColor);
        }

        // Here the item is cast to IconItem. An id of -7 hides the icon; any other id shows the
        // named drawable, mutated and tinted with the item's color.
        if (getItem(0) == null || getItem(position) instanceof IconItem) {
            ImageView iconView = view.findViewById(R.id.icon_view);
            IconItem icon = ((IconItem) getItem(position));
            if (icon.getId() != -7) {
                Utils.showView(iconView);
                iconView.setImageResource(Utils.getDrawableResByName(view.getContext(), icon.getIconName()));
                Utils.color(iconView.getDrawable().mutate(), icon.getIconColor());
            } else {
                Utils.hideView(iconView);
            }
        } else {
            titleView.setPadding(VIEW_TITLE_PADDING, VIEW_TITLE_PADDING, VIEW_TITLE_PADDING, VIEW_TITLE_PADDING);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, @NonNull ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_icon_item, parent, false);
        }

        TextView titleView = view.findViewById(R.id.title_view);
        String title = getTitle(getItem(position));
        titleView.setText(title);
        return view;
    }

    @Override
    public long getItemId(int position) {
        // Calls getId on the item at that position, so each position must hold a non-null item.
        return getItem(position).getId();
    }
}
