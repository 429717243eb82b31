/*
 * Runs the charts tab of the filterable statistics screen: it builds a ChartListAdapter over the
 * filtered events and keeps a single-select filter that is read lazily from Prefs and saved back
 * on pause. It reacts to a time-variation change by storing the split-by-days flag and refreshing.
 * The flag is static, so every instance shares it and it outlives a recreated fragment, and
 * resetFilter sets it back to true.
 */
package com.meldaro.mrpillster.components.statistics.charts;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.statistics.base.BaseFilterableFragment;
import com.meldaro.mrpillster.components.statistics.base.filter.BaseFilter;
import com.meldaro.mrpillster.components.statistics.base.filter.ChartsCallback;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.utils.Prefs;

import java.util.List;

public class ChartsFragment extends BaseFilterableFragment implements ChartsCallback {

    /**
     * Static, so the value chosen in one ChartsFragment applies to every later instance until
     * resetFilter or validateTimeVariation changes it.
     */
    private static boolean isDivideByDays = true;

    public BaseFilter baseFilter = null;

    @Override
    public RecyclerView.Adapter createAdapter(List<Event> events) {
        // Passes the current split flag so the adapter formats its charts by days or not.
        return new ChartListAdapter(getContext(), events, isDivideByDays);
    }

    @Override
    public BaseFilter getFilter() {

        // Loads once, with the charts flag (true), and keeps the object so later calls and onPause
        // share the same instance.
        if (baseFilter == null) {
            baseFilter = Prefs.getFilter(getContext(), true);
        }

        return baseFilter;
    }

    @Override
    public boolean isFilterMultiselect() {
        return false;
    }

    @Override
    public String getName() {
        return "Charts";
    }

    @Override
    public int getItemId() {
        return R.id.nav_charts;
    }

    @Override
    public void validateTimeVariation(boolean isDivideByDays) {
        // Set before refresh() so any adapter built afterwards through createAdapter receives the
        // new value.
        ChartsFragment.isDivideByDays = isDivideByDays;
        refresh();
    }

    @Override
    public void onPause() {
        // Writes back the same filter object under the charts flag; if getFilter was never called,
        // baseFilter is still null at this point.
        Prefs.saveFilter(getContext(), baseFilter, true);

        super.onPause();
    }

    @Override
    public void resetFilter() {
        // The flag is restored before the base reset, so a refresh triggered by super.resetFilter
        // already sees true.
        isDivideByDays = true;
        super.resetFilter();
    }

    @Override
    public void onEventsRefreshed(RecyclerView recyclerView) {
    }
}
