package app.imageloading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.ScheduleFilter;
import app.reminder.Dose;
import app.reminder.Resumable;
import app.ui.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base of the statistics screens: loads the past events that the screen's filter chooses
 * (BackgroundLoadTask kind 0) and lists them through the adapter the screen creates.
 */
public abstract class AppBarController extends Fragment implements Dose, Resumable {
    public RecyclerView listView;
    public ContentLoadingProgressBar progressBar;

    /** Whether the filter takes several medicines or measure types at once. */
    public abstract boolean isEnabled();

    /** Switches the screen's display mode (by days or not) and reloads. */
    public abstract void onModeChanged(boolean b);

    /** Scrolls a freshly filled list to the item it should show first. */
    public abstract void scrollToFocus(RecyclerView rv);

    /** Screen name. */
    public abstract String getTitle();

    public abstract RecyclerView.Adapter createAdapter(List eventBeanList);

    public abstract ScheduleFilter getScheduleFilter();

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(CommonUtils.resolveThemeAttr(android.R.attr.windowBackground, inflater.getContext().getTheme()));
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        progressBar = new ContentLoadingProgressBar(inflater.getContext());
        root.addView(listView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refresh();
    }

    @Override
    public void resume() {
        refresh();
    }

    /** Hides the list and loads the events again. */
    public final void refresh() {
        if (listView == null) {
            return;
        }
        listView.setVisibility(View.INVISIBLE);
        progressBar.show();
        BackgroundLoadTask task = new BackgroundLoadTask();
        task.setTarget(new WeakReference<>(this));
        task.setState(getScheduleFilter());
        CommonUtils.executeParallel(task);
    }

    /** Shows a filled list, fading it in, at its focus. */
    public final void fadeIn(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(200).start();
        scrollToFocus(listView);
    }
}
