/*
 * Keeps the views of one measure row and its adapter, which CheckedChangeListener reaches through
 * the holder to refresh the selection. During a drag, ElevationResetCallback turns the row
 * background to the theme's colorHighlight, and it goes back to transparent when the row is
 * released.
 */
package app.measures;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;

public final class MeasureViewHolder extends RecyclerView.ViewHolder implements ItemStateListener {

    public final MeasureListAdapter adapter;
    public final ImageView iconView;
    public final ImageView actionIcon;
    public final TextView nameView;
    public final CheckBox checkBox;

    public MeasureViewHolder(MeasureListAdapter measuresRecyclerAdapter, View view) {
        super(view);
        adapter = measuresRecyclerAdapter;
        // The views are looked up once here so that binding doesn't search the view tree each
        // time.
        iconView = (ImageView) view.findViewById(R.id.list_item_icon);
        actionIcon = (ImageView) view.findViewById(R.id.action_icon);
        nameView = (TextView) view.findViewById(R.id.list_item_title);
        checkBox = (CheckBox) view.findViewById(R.id.list_item_selection);
        LinearLayout linearLayoutMeasureItem = (LinearLayout) view.findViewById(R.id.drag_handle);
    }

    @Override
    public final void clearHighlight() {
        this.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void applyHighlight() {
        // The attribute is resolved against the row context's current theme, so the colour follows
        // whichever theme that context uses.
        this.itemView.setBackgroundColor(CommonUtils.resolveThemeAttr(R.attr.colorHighlight, this.itemView.getContext().getTheme()));
    }
}
