/*
 * Supplies the history screen's settings to AppBarController: a fixed title and nav item id, an
 * always-enabled state, and a TimelineAdapter built with its last flag true. Its ScheduleFilter is
 * loaded once through CommonUtils with the false flag and saved back with the same flag on pause.
 */
package app.history;

import app.imageloading.AppBarController;
import com.meldaro.mrpillster.R;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.events.ui.TimelineAdapter;

import app.filter.ScheduleFilter;

import app.ui.CommonUtils;

public class HistoryFragment extends AppBarController {
    /**
     * Null until getScheduleFilter first loads it. After that the same instance is returned, so
     * changes made to it are what onPause saves.
     */
    public ScheduleFilter cachedAdapter = null;

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void onModeChanged(boolean b) {
    }

    @Override
    public final void scrollToFocus(RecyclerView rv) {
        TimelineAdapter ta = (TimelineAdapter) rv.getAdapter();
        // With focus 4 the list scrolls to row 4, and with focus -1 and 10 items it scrolls to row
        // 9.
        int i = ta.focusPosition;
        // A focus of -1 means none, and the list scrolls to the last index.
        rv.scrollToPosition(i == -1 ? ta.getItemCount() - 1 : i);
    }

    @Override
    public final String getTitle() {
        return "History";
    }

    @Override
    public final int getItemId() {
        return R.id.nav_history;
    }

    @Override
    public final RecyclerView.Adapter createAdapter(List eventBeanList) {
        TimelineAdapter adapter = new TimelineAdapter(getActivity(), getView(), eventBeanList, true);
        adapter.fragmentManager = getActivity().getSupportFragmentManager();
        return adapter;
    }

    @Override
    public final ScheduleFilter getScheduleFilter() {
        if (cachedAdapter == null)
            cachedAdapter = CommonUtils.loadReportSettings(getContext(), false);

        return cachedAdapter;
    }

    @Override
    public final void onPause() {
        CommonUtils.saveReportSettings(getContext(), cachedAdapter, false);
        super.onPause();
    }
}
