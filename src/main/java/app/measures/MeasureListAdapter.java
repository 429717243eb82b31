/*
 * Lists MeasureType rows from the database in ascending position order and binds each one to a
 * list_item_measure view. The constructor loads the rows and then runs refreshSelection, and
 * reloadMeasures can reload them at any time. When selectedOnly is true, every measure is loaded
 * and each row gets a checkbox, a touch handler on its icon and a click handler. When selectedOnly
 * is false, only measures stored as selected are loaded and a row gets just a click handler.
 * CheckedChangeListener and ElevationResetCallback change mItems and the selection flags, then
 * call back into refreshSelection or the notify methods here.
 */
package app.measures;

import androidx.recyclerview.widget.RecyclerView;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.picker.DispatchClickListener;
import editing.TouchHandler;
import app.ui.CommonUtils;
import app.ui.listeners.ClickDispatcher;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;

import java.sql.SQLException;
import java.util.ArrayList;

public final class MeasureListAdapter extends RecyclerView.Adapter implements ItemStateListener {

    public final boolean selectedOnly;
    /**
     * Rows in display order. The list is final and a reload refills it in place, so classes
     * holding it see the current contents.
     */
    public final ArrayList<MeasureType> mItems;
    public final MeasuresFragment listener;
    public final int selectionMode;
    public final Activity activity;
    public final boolean isDrag;
    public ItemTouchHelper sizeHelper;
    public final int enableDrag;
    /**
     * Rows are loaded before refreshSelection so the enabled flags are computed over the rows just
     * read.
     */
    public MeasureListAdapter(
            MeasuresFragment measuresFragment,
            Activity activity,
            boolean selectedOnly,
            int selectionMode,
            boolean isDrag,
            int enableDrag
    ) {
        super();
        this.enableDrag = enableDrag;
        this.mItems = new ArrayList<>();
        this.listener = measuresFragment;
        this.activity = activity;
        this.selectedOnly = selectedOnly;
        this.selectionMode = selectionMode;
        this.isDrag = isDrag;
        reloadMeasures();
        refreshSelection();
    }

    private void onPause() {
    }

    private void onDetach() {
    }

    private void onResume() {
    }

    private void onAttach() {
    }

    @Override
    public final void clearHighlight() {
        int i = this.enableDrag;
    }

    @Override
    public final void applyHighlight() {
        int i = this.enableDrag;
    }

    @Override
    public final int getItemCount() {
        return this.mItems.size();
    }

    // The only selected measure can't be deselected; otherwise every measure is enabled.
    public final void refreshSelection() {
        ArrayList<MeasureType> mMeasures = this.mItems;
        ArrayList<MeasureType> arrayList = new ArrayList<>();
        if (mMeasures != null) {
            for (MeasureType next : mMeasures) {
                if (next.isSelected) {
                    arrayList.add(next);
                }
            }
        }
        // With A and B checked, unchecking B leaves one selected, so A is disabled and redrawn.
        // Checking B again gives two, and the loop re-enables A. With none selected, all measures
        // are enabled.
        if (arrayList.size() == 1) {
            MeasureType measure = arrayList.get(0);
            measure.enabled = false;
            // Only the changed row is redrawn, located by its index in mItems.
            notifyItemChanged(mMeasures.indexOf(measure));
            return;
        }
        for (MeasureType next2 : mMeasures) {
            if (!next2.enabled) {
                next2.enabled = true;
                notifyItemChanged(mMeasures.indexOf(next2));
            }
        }
    }

    public final MeasureViewHolder createViewHolder(View view) {
        switch (this.enableDrag) {
            case 0:
                return new MeasureViewHolder(this, view);
            default:
                return new MeasureViewHolder(this, view);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MeasureViewHolder measureTypeViewHolder = (MeasureViewHolder) holder;
        MeasureType measureType = this.mItems.get(i);

        String name = measureType.name;
        measureTypeViewHolder.nameView.setText(name);
        Context context = measureTypeViewHolder.itemView.getContext();
        ImageView imageView = measureTypeViewHolder.actionIcon;
        measureType.applyIcon(context, imageView, false, true);
        if (measureTypeViewHolder.adapter.selectedOnly) {
            ImageView imageView2 = measureTypeViewHolder.iconView;
            CheckBox checkBox = measureTypeViewHolder.checkBox;
            CommonUtils.showViews(imageView2, checkBox);
            // The reused holder's old listener is removed before setChecked, so filling in this
            // row's state isn't taken as a user change to the previous measure.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(measureType.isSelected);
            // A disabled checkbox is the one measure that refreshSelection locked.
            checkBox.setEnabled(measureType.enabled);

            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(measureTypeViewHolder, measureType));
            imageView2.setOnTouchListener(new TouchHandler(measureTypeViewHolder, 9));
            measureTypeViewHolder.itemView.setOnClickListener(new DispatchClickListener(14, measureTypeViewHolder, measureType));
            return;
        }

        // Outside selectedOnly mode, a row gets only this click handler.
        measureTypeViewHolder.itemView.setOnClickListener(new ClickDispatcher(measureTypeViewHolder, 27));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int i1) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row matching layout params.
        return createViewHolder(LayoutInflater.from(view.getContext()).inflate(R.layout.list_item_measure, view, false));
    }

    public final void reloadMeasures() {
        ArrayList<MeasureType> items = this.mItems;
        // The list is cleared first, so a failed query leaves it empty; a caught SQLException
        // still ends in a refresh that shows no rows.
        items.clear();
        OrmLiteSqliteOpenHelper helper = com.bumptech.glide.e_2.a_5;
        // A false selectedOnly makes this true and limits the query to rows whose selected column
        // is TRUE; a true selectedOnly loads all rows.
        boolean onlySelected = !this.selectedOnly;
        ArrayList<MeasureType> list = new ArrayList<>();
        try {
            Dao<MeasureType, ?> dao = helper.getDao(MeasureType.class);
            if (onlySelected) {
                list.addAll(dao.queryBuilder().orderBy("position", true).where().eq("selected", Boolean.TRUE).query());
            } else {
                list.addAll(dao.queryBuilder().orderBy("position", true).query());
            }
        } catch (SQLException e) {
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

}
