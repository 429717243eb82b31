/*
 * Shows the medicine list by plugging into EntityListFragment. loadEntities supplies the data, and
 * createAdapter wraps it in a TitledItemAdapter whose rows use IconItemViewHolder. The other
 * overrides give the entity class, EditMedicineActivity as the screen to open, and the empty-state
 * text, image and title resources.
 */
package com.meldaro.mrpillster.edit.medicine;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.EntityListFragment;
import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.edit.TitledItemAdapter;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;

import java.util.List;

public final class MedicineListFragment extends EntityListFragment<Medicine> {
    @Override public final List<Medicine> loadEntities() {
        // The list is returned as getMedicines gives it, with no filtering or sorting here.
        return e_2.a_5.getMedicines();
    }

    @Override
    public final RecyclerView.Adapter createAdapter(List<Medicine> medicines) {
        // The anonymous subclass changes only how holders are created, so every row is bound
        // through IconItemViewHolder.
        return new TitledItemAdapter(getContext(), medicines) {
            @Override
            public final TitleViewHolder createHolder(View itemView) {
                return new IconItemViewHolder(itemView);
            }
        };
    }

    @Override
    public final Class<Medicine> getEntityClass() {
        return Medicine.class;
    }

    @Override
    public final Class getActivityClass() {
        return EditMedicineActivity.class;
    }

    @Override public final int getEmptyTextResId() {
        return R.string.empty_medicines;
    }

    @Override public final int getEmptyImageResId() {
        return R.drawable.nav_meds;
    }

    @Override public final int getIndex() {
        return -1;
    }

    @Override public final int getTitleRes() {
        return R.string.nav_medicines;
    }
}
