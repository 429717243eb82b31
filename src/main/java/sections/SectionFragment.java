/*
 * Turns the loaded items into a chart adapter by splitting them into medicines and measures, keeps
 * a filter read from the report settings on first use, and writes that filter back when the screen
 * pauses. A change of the by-day mode sets the shared flag and then calls refresh(); each adapter
 * reads the flag when it is built.
 */
package sections;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.ScheduleFilter;
import app.history.chart.HistoryChartAdapter;
import app.imageloading.AppBarController;
import com.meldaro.mrpillster.entities.common.LegendItem;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Statistics charts: the filtered past events of the chosen medicines and of one measure type,
 * drawn by HistoryChartAdapter.
 */
public final class SectionFragment extends AppBarController {
    /**
     * Shared by every instance, so the by-day choice outlives a recreated fragment.
     */
    public static boolean dailyMode = true;

    public ScheduleFilter filter = null;

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onModeChanged(boolean b) {
        // The flag is set before refresh() so that any adapter created afterwards reads the new
        // mode.
        dailyMode = b;
        refresh();
    }

    @Override
    public void scrollToFocus(RecyclerView rv) {
    }

    @Override
    public String getTitle() {
        return "Charts";
    }

    @Override
    public int getItemId() {
        return R.id.nav_charts;
    }

    @Override
    public RecyclerView.Adapter createAdapter(List eventBeanList) {
        HistoryChartAdapter adapter = new HistoryChartAdapter();
        adapter.context = getContext();
        adapter.medications = new ArrayList<>();
        adapter.measures = new ArrayList<>();
        adapter.legendItems = new ArrayList<LegendItem>();
        // The palette names are copied into a new list the adapter holds.
        adapter.colorNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.chart_palette)));
        // The adapter keeps the mode as it stood when it was built; a later mode change does not
        // reach it.
        adapter.dailyMode = dailyMode;
        ArrayList<Medication> medications = new ArrayList<>();
        ArrayList<Measure> measures = new ArrayList<>();
        // Items that are neither a Medication nor a Measure are left out, and each kind keeps its
        // load order.
        for (Object event : eventBeanList) {
            if (event instanceof Medication) {
                medications.add((Medication) event);
            } else if (event instanceof Measure) {
                measures.add((Measure) event);
            }
        }
        adapter.appendData(medications, measures);
        return adapter;
    }

    @Override
    public ScheduleFilter getScheduleFilter() {
        // Loaded once and then reused, so filter edits stay in memory until onPause saves them.
        if (filter == null) {
            filter = CommonUtils.loadReportSettings(getContext(), true);
        }
        return filter;
    }

    @Override
    public void onPause() {
        // The cached filter is saved before super.onPause(), so edits made through
        // getScheduleFilter() are written out each time the screen pauses.
        CommonUtils.saveReportSettings(getContext(), filter, true);
        super.onPause();
    }
}
