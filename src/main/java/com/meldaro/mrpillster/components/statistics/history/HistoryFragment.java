/*
 * Runs the history tab of the filterable statistics screen: it lists the filtered events with
 * EventListAdapter and uses a multiselect filter that is read lazily from Prefs under the history
 * flag (false) and saved on pause. After each refresh it scrolls the list to the position the
 * adapter reports, or to the last item. Time-variation changes have no effect here.
 */
package com.meldaro.mrpillster.components.statistics.history;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.statistics.base.BaseFilterableFragment;
import com.meldaro.mrpillster.components.statistics.base.filter.BaseFilter;
import com.meldaro.mrpillster.components.statistics.base.filter.HistoryCallback;
import com.meldaro.mrpillster.edit.recipe.medicationslist.EventListAdapter;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.utils.Prefs;

import java.util.List;

public class HistoryFragment extends BaseFilterableFragment implements HistoryCallback {

    public BaseFilter baseFilter = null;

    public RecyclerView.Adapter createAdapter(List<Event> events) {
        EventListAdapter adapter = new EventListAdapter(getActivity(), getView(), events, true);
        // The adapter is given the activity's support fragment manager.
        adapter.setFragmentManager(getActivity().getSupportFragmentManager());
        return adapter;
    }

    @Override
    public BaseFilter getFilter() {

        // Loads once with the history flag (false), so it stays separate from the charts filter
        // stored under true.
        if (baseFilter == null) {
            baseFilter = Prefs.getFilter(getContext(), false);
        }
        return baseFilter;
    }

    @Override
    public boolean isFilterMultiselect() { return true; }

    @Override
    public String getName() {
        return "History";
    }

    @Override
    public int getItemId() {
        return R.id.nav_history;
    }

    @Override
    public void validateTimeVariation(boolean isDivideByDays) {

    }

    @Override
    public void onPause() {
        // Saves the same object getFilter returned; if getFilter was never called, baseFilter is
        // still null here.
        Prefs.saveFilter(getContext(), baseFilter, false);

        super.onPause();
    }

    @Override
    public void onEventsRefreshed(RecyclerView recyclerView) {

        // The cast relies on the adapter having been built by createAdapter.
        EventListAdapter adapter = (EventListAdapter) recyclerView.getAdapter();
        int position = adapter.getPositionToScroll();

        // -1 means the adapter has no position to scroll to, so the list goes to its end: with 10
        // items that is position 9.
        if (position == -1) {
            position = adapter.getItemCount() - 1;
        }
        recyclerView.scrollToPosition(position);
    }
}
