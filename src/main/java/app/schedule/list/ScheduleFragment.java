/*
 * Shows the day's schedule as a sectioned list. onViewCreated builds the ScheduleAdapter, wires
 * the empty-state observer and scroll listener, and starts loader 0. onLoadFinished then rebuilds
 * every section from the loaded events. Two UpdateReceivers, registered while the fragment is
 * attached, restart that loader when a matching broadcast arrives.
 */
package app.schedule.list;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DataLoader;
import app.schedule.IntakeEvent;
import app.scroll.listeners.ScrollListener;
import app.sections.TimeSection;
import app.ui.CommonUtils;
import app.ui.EntryComparator;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.fab.HideableFABMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import screens.ContentFragment;

public class ScheduleFragment extends ContentFragment implements LoaderManager.LoaderCallbacks {

    @Override
    public final int getLayoutRes() {
        return 2131558690;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    public final UpdateReceiver medicationReceiver = new UpdateReceiver(this, 0);

    public final UpdateReceiver measureReceiver = new UpdateReceiver(this, 1);

    public View addButton;

    public View contentView;

    public View emptyView;

    public RecyclerView recyclerView;

    @Override
    public final void onAttach(Context context) {
        // Registered here and unregistered in onDetach; receiver type 0 answers the changed action
        // and type 1 the prolonged one.
        CommonUtils.registerReceiverCompat(context, medicationReceiver,
                new IntentFilter("com.meldaro.mrpillster.ACTION_CHANGED"));
        CommonUtils.registerReceiverCompat(context, measureReceiver,
                new IntentFilter("com.meldaro.mrpillster.ACTION_PROLONGED"));
        super.onAttach(context);
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        return new DataLoader(this, getContext(), 1);
    }

    @Override
    public final void onDetach() {
        getActivity().unregisterReceiver(medicationReceiver);
        getActivity().unregisterReceiver(measureReceiver);
        super.onDetach();
    }

    @Override
    public final void onLoadFinished(Loader loader, Object dataList) {
        List events = (List) dataList;
        // A result arriving after the fragment has been removed is dropped.
        if (!isAdded()) {
            return;
        }
        CommonUtils.hideView(contentView);
        ScheduleAdapter adapter = (ScheduleAdapter) recyclerView.getAdapter();
        // Sections are rebuilt on each load. The first runs from an int preference (default 0) to
        // the morning hour, then morning to noon and noon to evening. The last runs from evening
        // to an int preference (default 24), so with evening at 20 it holds hours 20 to 23.
        adapter.sections.clear();
        ArrayList list = new ArrayList();
        Context context = adapter.activity;
        list.add(new TimeSection(context.getString(2131951877),
                CommonUtils.getIntPref(0, context.getString(2131952085), context),
                CommonUtils.getDefaultMorningHour(context)));
        list.add(new TimeSection(context.getString(2131951876),
                CommonUtils.getDefaultMorningHour(context),
                CommonUtils.getDefaultNoonHour(context)));
        list.add(new TimeSection(context.getString(2131951874),
                CommonUtils.getDefaultNoonHour(context),
                CommonUtils.getDefaultEveningHour(context)));
        list.add(new TimeSection(context.getString(2131951875),
                CommonUtils.getDefaultEveningHour(context),
                CommonUtils.getIntPref(24, context.getString(2131952082), context)));
        adapter.sections.addAll(list);
        // selectedSection must exist before findSection runs below, since done events are routed
        // to it; its 0 to 0 range never matches an hour.
        adapter.selectedSection = new TimeSection(
                context.getString(2131951878), 0, 0);
        // Events are sorted once and appended in that order, so each section keeps it; events
        // whose hour falls in no section are left out.
        Collections.sort(events, new EntryComparator(17));
        for (Iterator iterator = events.iterator(); iterator.hasNext();) {
            IntakeEvent event = (IntakeEvent) iterator.next();
            TimeSection section = adapter.findSection(event);
            if (section != null) {
                section.events.add(event);
            }
        }
        // The done section is added last so it comes after every time section.
        adapter.sections.add(adapter.selectedSection);
        // This refresh reaches EmptyStateObserver.onChanged; destroying the loader afterwards
        // makes a later initLoader(0) from UpdateReceiver create a new loader and load again
        // instead of reusing this one.
        adapter.notifyDataSetChanged();

        // destroy the finished loader
        LoaderManager.getInstance(this).destroyLoader(loader.getId());
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The list stays hidden until EmptyStateObserver finds a section with events.
        CommonUtils.hideView(recyclerView);
        emptyView = view.findViewById(R.id.empty_layout);
        contentView = view.findViewById(R.id.content_layout);
        addButton = view.findViewById(R.id.action_add);
        ((TextView) emptyView.findViewById(R.id.empty)).setText(2131952140);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.image);
        imageView.setImageResource(2131231341);
        CommonUtils.tintDrawable(imageView.getDrawable(), ContextCompat.getColor(getContext(), 2131100609));
        HideableFABMenu fabMenu = (HideableFABMenu) getActivity().findViewById(R.id.action_menu);
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ScheduleAdapter adapter = new ScheduleAdapter();
        adapter.sections = new ArrayList();
        adapter.activity = activity;
        // The floating action menu is the view the adapter hands to the delete-with-undo call.
        adapter.view = fabMenu;
        adapter.fragmentManager = fragmentManager;
        adapter.showAllHeaders = true;
        adapter.registerAdapterDataObserver(
                new EmptyStateObserver(this, adapter));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(
                new ScrollListener(fabMenu, 5));
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }
}
