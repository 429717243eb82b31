/*
 * Shows every MeasureType returned by the shared getAll lookup in a RecyclerView. It gives the
 * base EntityListFragment its title, its empty-state text and image, its entity class and the
 * editor activity. While the fragment's view exists, the host action bar takes the themed look. On
 * detach, the bar's colors are reset from the activity theme's primary attributes.
 */
package com.meldaro.mrpillster.edit.units.measures;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.EntityListFragment;
import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.edit.TitledItemAdapter;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.settings.UiUtils;

import java.util.List;

public final class MeasureTypeListFragment extends EntityListFragment<MeasureType> {

    @Override
    public final List<MeasureType> loadEntities() {
        return e_2.a_5.getAll(MeasureType.class);
    }

    @Override
    public final int getTitleRes() {
        return R.string.measures;
    }

    @Override
    public final int getEmptyTextResId() {
        return R.string.empty_measures;
    }

    @Override
    public final int getEmptyImageResId() {
        return R.drawable.ic_single_measure;
    }

    @Override
    public final int getIndex() {
        return -1;
    }

    @Override
    public final Class<MeasureType> getEntityClass() {
        return MeasureType.class;
    }

    @Override
    public final Class getActivityClass() {
        return EditMeasureTypeActivity.class;
    }

    @Override
    public final RecyclerView.Adapter createAdapter(List<MeasureType> entities) {
        // The anonymous subclass only swaps the holder type, so each row is built as an
        // IconItemViewHolder while TitledItemAdapter keeps the rest of the list handling.
        return new TitledItemAdapter(getContext(), entities) {
            @Override
            public final TitleViewHolder createHolder(View v) {
                return new IconItemViewHolder(v);
            }
        };
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // The host must be an AppCompatActivity. After super.onDetach, the bar is repainted with
        // colorPrimaryDark and colorPrimary resolved from the activity theme, which undoes the
        // styling applied in onViewCreated.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Resources.Theme theme = activity.getTheme();
        UiUtils.setActionBarColors(activity, UiUtils.resolveThemeAttribute(theme, R.attr.colorPrimaryDark), UiUtils.resolveThemeAttribute(theme, R.attr.colorPrimary));
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The themed action bar is applied only after the base class has set up the view, and it
        // stays until onDetach restores the theme colors.
        UiUtils.applyThemeActionBar((AppCompatActivity) getActivity());
    }

}
