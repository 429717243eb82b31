/*
 * Shows a list of events that is set up through its setters before use: measure styling, title,
 * history mode and whether to show the main action. Data comes from EventListLoader and is shown
 * through an EventListAdapter that uses the fab as its snackbar anchor and is watched by an
 * EventListObserver. A broadcast receiver is registered in onAttach and unregistered in onDetach,
 * and each broadcast it receives reloads the list. After every load the fab is hidden and
 * disabled.
 */
package com.meldaro.mrpillster.edit.recipe.medicationslist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.AbstractListFragment;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.utils.Utils;

import java.util.List;

public class ObjectsListFragment extends AbstractListFragment<Event> {

    private boolean isMeasures;
    private boolean showMainAction;
    private int title;
    private boolean isHistory;

    /**
     * Read in onAttach, so it must be set before the fragment attaches to have any effect.
     */
    public void isMeasures(boolean is) {
        this.isMeasures = is;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setAsHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    public void setShowMainAction(boolean showMainAction) {
        this.showMainAction = showMainAction;
    }

    @Override
    public int getTitleId() {
        return title;
    }

    @Override
    public String getName() {
        return "Events List";
    }

    @Override
    public @NonNull
    Loader<List<Event>> onCreateLoader(int i, Bundle bundle) {
        return new EventListLoader(this, getContext());
    }

    @Override
    public boolean showMainActionComponent() {
        return showMainAction;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Event>> loader, List<Event> data) {
        super.onLoadFinished(loader, data);
        // Runs after every load, so the fab never stays visible, though the adapter still uses it
        // as its snackbar anchor.
        Utils.goneView(fab);
        fab.setEnabled(false);
    }

    @Override
    public RecyclerView.Adapter getAdapter(List<Event> __items) {
        // isHistory is read each time an adapter is built, so setAsHistory must come before the
        // data loads.
        EventListAdapter eventListAdapter = new EventListAdapter(getActivity(), fab, __items, isHistory);
        eventListAdapter.setFragmentManager(getActivity().getSupportFragmentManager());
        // The observer gets both the fragment and the adapter so it can react to changes in the
        // adapter's data.
        eventListAdapter.registerAdapterDataObserver(new EventListObserver(this, eventListAdapter));
        return eventListAdapter;
    }

    @Override
    public Class getEditClazz() {

        return null;
    }

    @Override
    public Class<Event> getClazz() {

        return null;
    }

    @Override
    public int getItemId() {

        return -1;
    }

    @Override
    public int getEmptyImage() {
        return 2131231672;
    }

    @Override
    public int getEmptyText() {
        return 2131952138;
    }

    @Override
    public void onAttach(Context context) {
        // The receiver is registered before super.onAttach. When isMeasures is set, the drawer's
        // status bar and the action bar take the theme's measure colors.
        Utils.registerReceiver(getActivity(), broadcastReceiver, new IntentFilter("com.meldaro.mrpillster.ACTION_PROLONGED"), false);
        if (isMeasures) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.setStatusBarBackgroundColor(Utils.getMeasurePrimaryDarkColor(getContext().getTheme()));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Utils.getMeasurePrimaryColor(getContext().getTheme())));
        }
        super.onAttach(context);
    }

    /**
     * Any broadcast matching the filter registered in onAttach triggers reload.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    @Override
    public void onDetach() {
        // Undoes the registration made in onAttach, so the receiver is not left registered after
        // detach.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
