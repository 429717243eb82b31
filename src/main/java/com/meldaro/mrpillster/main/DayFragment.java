/*
 * Fragment that loads events through a loader and hands them to a DayAdapter. onViewCreated builds
 * the list and the adapter, then calls refresh to restart the loader. onLoadFinished hides the
 * loading view, gives the events to the adapter and destroys the loader. Two broadcast receivers
 * are registered in onAttach and unregistered in onDetach.
 */
package com.meldaro.mrpillster.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.E_2;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.EntityListLoader;
import com.meldaro.mrpillster.components.view.BaseFragment;
import com.meldaro.mrpillster.components.view.fab.HideableFABMenu;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.utils.Utils;

import java.util.List;

@SuppressWarnings("unused")
public class DayFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Event>> {
    public RecyclerView recyclerView;

    public View emptyView;
    public View loaderView;
    public View listFab;

    /**
     * Registered for the ACTION_CHANGED broadcast in onAttach.
     */
    private BroadcastReceiver broadcastReceiver = new EventChangedReceiver(this);

    /**
     * Registered for the ACTION_PROLONGED broadcast in onAttach.
     */
    private BroadcastReceiver prolongationBroadcastReceiver = new E_2(this, 4);

    /**
     * The key is stored as the day_offset argument.
     */
    public static Fragment getInstance(int key) {
        Fragment fragment = new DayFragment();
        Bundle arguments = Utils.createArgs("com.meldaro.mrpillster.day_offset", key);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_day;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        // Both receivers are registered here and released in onDetach, which keeps each
        // registration paired with exactly one unregistration.
        Utils.registerReceiver(context, broadcastReceiver, new IntentFilter("com.meldaro.mrpillster.ACTION_CHANGED"), false);
        Utils.registerReceiver(context, prolongationBroadcastReceiver, new IntentFilter("com.meldaro.mrpillster.ACTION_PROLONGED"), false);
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Loader<List<Event>> onCreateLoader(int id, Bundle args) {
        return new EntityListLoader(DayFragment.this, this.getContext(), 1);
    }

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(prolongationBroadcastReceiver);
        super.onDetach();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<Event>> loader) {

    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Event>> loader, List<Event> events) {
        // Results that arrive after the fragment is detached are dropped. The loader is destroyed
        // after use, so the next refresh starts it afresh.
        if (!DayFragment.this.isAdded()) {
            return;
        }
        Utils.goneView(loaderView);
        ((DayAdapter) (recyclerView.getAdapter())).setEvents(events);
        getLoaderManager().destroyLoader(loader.getId());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // The list starts hidden. The FAB menu serves both as the adapter's snackbar anchor and as
        // the view that hides on scroll.
        Utils.goneView(recyclerView);
        emptyView = view.findViewById(R.id.empty_view);
        loaderView = view.findViewById(R.id.loader);

        listFab = view.findViewById(R.id.list_fab);

        TextView textView = emptyView.findViewById(R.id.empty_message);
        textView.setText(R.string.add_event);

        ImageView emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.ic_event_plumb);

        Utils.color(emptyIcon.getDrawable(), ContextCompat.getColor(getContext(), R.color.empty_icon_color));

        HideableFABMenu hideableFABMenu = getActivity().findViewById(R.id.fab_menu);
        DayAdapter dayAdapter = new DayAdapter(getActivity(), hideableFABMenu, getActivity().getSupportFragmentManager());
        dayAdapter.registerAdapterDataObserver(new DayDataObserver(this, dayAdapter));
        recyclerView.setAdapter(dayAdapter);
        recyclerView.addOnScrollListener(new HideFabOnScrollListener(hideableFABMenu));

        refresh();
    }

    public void refresh() {
        // Uses loader id 200, which onLoadFinished later destroys through loader.getId().
        getLoaderManager().restartLoader(200, null, this);
    }
}
