/*
 * Shows every MedicineUnit from the shared getAll lookup and gives the base EntityListFragment its
 * title, empty-state resources, entity class and editor activity. Unlike the measure type list, it
 * does not touch the action bar and builds rows with plain TitleViewHolder instances.
 */
package com.meldaro.mrpillster.edit.units.medicines;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.EntityListFragment;
import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.edit.TitledItemAdapter;
import com.meldaro.mrpillster.entities.common.MedicineUnit;

import java.util.List;

public final class MedicineUnitListFragment extends EntityListFragment<MedicineUnit> {

    @Override
    public final List<MedicineUnit> loadEntities() {
        return e_2.a_5.getAll(MedicineUnit.class);
    }

    @Override
    public final int getTitleRes() {
        return R.string.medicine_units_title;
    }

    @Override
    public final int getEmptyTextResId() {
        // Uses the same empty-state text as the measure type list; only the empty-state image
        // differs.
        return R.string.empty_measures;
    }

    @Override
    public final int getEmptyImageResId() {
        return R.drawable.icon_glass;
    }

    @Override
    public final int getIndex() {
        return -1;
    }

    @Override
    public final Class<MedicineUnit> getEntityClass() {
        return MedicineUnit.class;
    }

    @Override
    public final Class getActivityClass() {
        return EditMedicineUnitActivity.class;
    }

    @Override
    public final RecyclerView.Adapter createAdapter(List<MedicineUnit> entities) {
        // The anonymous adapter creates a generic TitleViewHolder for each row rather than the
        // IconItemViewHolder used for measure types.
        return new TitledItemAdapter(getContext(), entities) {
            @Override
            public final TitleViewHolder createHolder(View v) {
                return new TitleViewHolder<>(v);
            }
        };
    }
}
