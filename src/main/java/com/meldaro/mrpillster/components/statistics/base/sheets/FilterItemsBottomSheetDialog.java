/*
 * Bottom sheet that edits either the profile selection or the date period of a shared BaseFilter,
 * chosen by the isProfile flag. It builds a FilterItemsAdapter over the selected-profile list or
 * over the Period object and passes it the charts callback. The period adapter also receives the
 * activity's fragment manager. The All and Nothing buttons are hidden in both modes.
 */
package com.meldaro.mrpillster.components.statistics.base.sheets;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.components.statistics.base.filter.BaseFilter;
import com.meldaro.mrpillster.components.statistics.base.filter.ChartsCallback;
import com.meldaro.mrpillster.components.statistics.base.sheets.components.BaseFilterBottomSheet;
import com.meldaro.mrpillster.components.statistics.base.sheets.components.FilterItemsAdapter;
import com.meldaro.mrpillster.utils.Utils;

@SuppressLint("ValidFragment")
public class FilterItemsBottomSheetDialog extends BaseFilterBottomSheet {

    /**
     * Kept in addition to setChartsCallback so that initializeView can hand the same callback to
     * the adapter.
     */
    private ChartsCallback chartsCallback;

    private boolean isMultiselect;

    public FilterItemsBottomSheetDialog(@NonNull BaseFilter baseFilter, boolean isProfile,
                                        @NonNull ChartsCallback callback, boolean isMultiselect) {
        setBaseFilter(baseFilter);
        setProfile(isProfile);
        setChartsCallback(callback);
        this.chartsCallback = callback;
        this.isMultiselect = isMultiselect;
    }

    @Override
    public void initializeView(@NonNull View view) {

        if (isProfile()) {
            FilterItemsAdapter itemsAdapter = new FilterItemsAdapter(getContext(),
                    getBaseFilter().selectedProfiles, this, isMultiselect);
            itemsAdapter.setChartsCallback(chartsCallback);
            itemsAdapter.setFilterItemsBottomSheetDialog(this);
            setItemsAdapter(itemsAdapter);
        } else {
            FilterItemsAdapter itemsAdapter = new FilterItemsAdapter(getContext(),
                    getBaseFilter().filterPeriod, this, isMultiselect);
            // Only the period adapter receives a fragment manager; getActivity() is dereferenced
            // here, so the sheet must be attached when its view is built.
            itemsAdapter.setFragmentManager(getActivity().getSupportFragmentManager());
            itemsAdapter.setChartsCallback(chartsCallback);
            itemsAdapter.setFilterItemsBottomSheetDialog(this);
            setItemsAdapter(itemsAdapter);
        }


        super.initializeView(view);
        // Hidden after the base setup has run, so neither bulk action is offered for profiles or
        // periods.
        Utils.goneViews(getAll(), getNothing());
    }
}
