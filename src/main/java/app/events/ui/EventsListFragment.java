/*
 * Shows the timeline of intake events for the entity passed in this fragment's arguments.
 * EventItemsLoader fetches the rows and a TimelineAdapter renders them. While attached, the
 * fragment listens for the prolonged-event broadcast. When useDrawerStatusBar is set, it recolours
 * the drawer status bar and the action bar from the measure theme attributes. After each load the
 * action view is hidden and disabled.
 */
package app.events.ui;

import com.meldaro.mrpillster.R;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import support.NotificationActionReceiver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.async.DataLoader;
import app.schedule.IntakeEvent;
import app.ui.CommonUtils;

import lists.BaseListFragment;

import java.util.List;

public class EventsListFragment extends BaseListFragment<IntakeEvent> {
    /**
     * Passed to each new TimelineAdapter, so changing it affects only adapters created afterwards.
     */
    public boolean showAllEvents;
    public boolean hasEmptyState;
    public int emptyIconRes;
    public boolean useDrawerStatusBar;
    /**
     * Registered in onAttach and unregistered in onDetach, and the two calls must stay paired,
     * since unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public final NotificationActionReceiver prolongedReceiver = new NotificationActionReceiver(this, 4);

    @Override
    public final boolean isEmptyStateVisible() {
        return this.hasEmptyState;
    }

    @Override
    public final int getEmptyIconRes() {
        return this.emptyIconRes;
    }

    @Override
    public final int getItemId() {
        return -1;
    }

    @Override
    public final Class getDetailClass() {
        return null;
    }

    @Override
    public final Class getFilterClass() {
        return null;
    }

    @Override
    public final String getTitle() {
        return "Events List";
    }

    @Override
    public final int getEmptyIconResId() {
        return 2131231683;
    }

    @Override
    public final RecyclerView.Adapter createAdapter(List list) {
        TimelineAdapter timelineAdapter = new TimelineAdapter(getActivity(), this.actionView, list, this.showAllEvents);
        timelineAdapter.fragmentManager = getActivity().getSupportFragmentManager();
        // The observer is registered before the adapter is returned, so it sees every data change
        // from the first update on.
        timelineAdapter.registerAdapterDataObserver(new TimelineObserver(this, timelineAdapter));
        return timelineAdapter;
    }

    @Override
    public final void onAttach(Context context) {
        CommonUtils.registerReceiverCompat(getActivity(), this.prolongedReceiver, new IntentFilter("com.meldaro.mrpillster.ACTION_PROLONGED"));
        // Read only when the fragment attaches, so the flag must be set before attachment to take
        // effect.
        if (this.useDrawerStatusBar) {
            ((DrawerLayout) getActivity().findViewById(2131362294)).setStatusBarBackgroundColor(CommonUtils.resolveThemeAttr(R.attr.colorPrimaryDarkMeasure, getContext().getTheme()));
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(CommonUtils.resolveThemeAttr(R.attr.colorPrimaryMeasure, getContext().getTheme())));
        }
        super.onAttach(context);
    }

    @Override
    public final DataLoader onCreateLoader(int i, Bundle bundle) {
        // The id and bundle are ignored. The loader reads the entity from this fragment's
        // arguments itself, so those arguments must be set before loading starts, or
        // getArguments() returns null and the load throws.
        return new EventItemsLoader(this, getContext());
    }

    @Override
    public final void onDetach() {
        getActivity().unregisterReceiver(this.prolongedReceiver);
        super.onDetach();
    }

    @Override
    public final void onLoadFinished(DataLoader loader, List list) {
        super.onLoadFinished(loader, list);
        // Runs after the base class has handled the result, so the action view is hidden and
        // disabled whatever the list contains.
        CommonUtils.hideView(this.actionView);
        this.actionView.setEnabled(false);
    }
}
