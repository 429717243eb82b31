/*
 * Lists medication or measurement schedules, chosen by isRecipe, which must be set before the view
 * is created because loadItems copies it into an EventSchedulesLoadTask. The task runs through
 * Utils.executeTask and returns results through onLoadEventSchedules, which builds a fresh
 * EventsSchedulesAdapter. The adapter gets a reference back to this fragment, so its rows and the
 * action sheet can call showEvents, startActivityForEditEntity and getAdapter. resume reloads the
 * list the same way.
 */
package com.meldaro.mrpillster.components.statistics.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import schedules.EventSchedulesLoadListener;
import schedules.EventSchedulesLoadTask;
import schedules.EventsScrollListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AdaptiveRecyclerView;
import com.meldaro.mrpillster.components.statistics.notifications.adapters.EventsSchedulesAdapter;
import com.meldaro.mrpillster.components.view.BaseFragment;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.EditMeasureScheduleActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.edit.recipe.medicationslist.ObjectsListFragment;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.navigation.IResumable;
import com.meldaro.mrpillster.utils.Utils;
import com.meldaro.mrpillster.utils.UtilsInterstitialAd;

import java.lang.ref.WeakReference;
import java.util.List;

public class EventsListFragment extends BaseFragment implements IResumable, EventSchedulesLoadListener {

    private AdaptiveRecyclerView eventsList;
    private ContentLoadingProgressBar progressBar;
    /**
     * Public, and set or cleared from outside through setAddEventSchedule and
     * removeEventSheduleFab.
     */
    public FloatingActionButton addEventSchedule;
    private boolean isRecipe;

    private EventsSchedulesAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_prescriptions;
    }

    @Override
    public String getName() {
        // This fragment returns no name.
        return null;
    }

    public void isRecipe(boolean isRecipe) {
        this.isRecipe = isRecipe;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        eventsList = view.findViewById(R.id.events_list);
        // The scroll listener is given this fragment.
        eventsList.addOnScrollListener(new EventsScrollListener(this));

        View emptyView = view.findViewById(R.id.empty_view);
        progressBar = view.findViewById(R.id.progress);
        TextView emptyMessage = view.findViewById(R.id.empty_message);
        emptyMessage.setText(R.string.text_add_new_schedule);
        // The empty-state view is handed to AdaptiveRecyclerView together with the add-schedule
        // message.
        eventsList.setEmptyMessageView(emptyView);

        // A reload starts each time the view is created, so recreating the view queries again.
        loadItems();
    }

    public void loadItems() {
        EventSchedulesLoadTask task = new EventSchedulesLoadTask();
        task.isRecipe = isRecipe;
        // The weak reference lets a finished or destroyed fragment be collected while the task is
        // still pending.
        task.fragmentRef = new WeakReference<>(this);
        // The task takes no parameters, so an empty Void array is passed.
        Utils.executeTask(task, new Void[0]);
    }

    @Override
    public void onLoadEventSchedules(@NonNull List<EventSchedule> scheduleEvents) {
        load(scheduleEvents);
    }

    private void load(@NonNull List<EventSchedule> scheduleEvents) {
        // The list is hidden and the progress bar shown while the adapter is replaced, then
        // reversed. Both happen in the same synchronous call.
        Utils.goneView(eventsList);
        progressBar.show();
        // Each load builds a new adapter, so an adapter obtained earlier from getAdapter no longer
        // backs the list.
        adapter = new EventsSchedulesAdapter(getContext(), scheduleEvents, isRecipe);
        adapter.setEventsListFragment(this);
        eventsList.setAdapter(adapter);
        // A new LinearLayoutManager is also attached on every load.
        eventsList.setLayoutManager(new LinearLayoutManager(getContext()));

        Utils.showView(eventsList);
        progressBar.hide();
    }

    @Override
    public void resume() {
        // Resuming the screen reloads the schedules from the start.
        loadItems();
    }

    public void setAddEventSchedule(@NonNull FloatingActionButton addEventSchedule) {
        this.addEventSchedule = addEventSchedule;
    }

    public void removeEventSheduleFab() {
        addEventSchedule = null;
    }

    @Nullable
    public EventsSchedulesAdapter getAdapter() {
        return adapter;
    }

    public void showEvents(@NonNull EventSchedule eventSchedule) {
        ObjectsListFragment fragment = new ObjectsListFragment();
        fragment.setTitle(eventSchedule.isRecipe() ? R.string.event_list_medications : R.string.event_list_measures);
        fragment.isMeasures(!eventSchedule.isRecipe());
        // The schedule is passed as an argument under "com.meldaro.mrpillster.entity", and
        // isMeasures is the inverse of isRecipe.
        fragment.setArguments(Utils.createArgs("com.meldaro.mrpillster.entity", eventSchedule));
        ((MainActivity) getActivity()).showFragment(fragment);
    }

    public void startActivityForEditEntity(@NonNull EventSchedule eventSchedule) {
        // The edit activity and the request code are both chosen by schedule type; the id goes
        // under "com.meldaro.mrpillster.entity_id", and the activity rather than this fragment
        // receives the result.
        Intent intent = new Intent(getContext(),
                eventSchedule.isRecipe() ? EditRecipeActivity.class : EditMeasureScheduleActivity.class);
        intent.putExtra("com.meldaro.mrpillster.entity_id", eventSchedule.id);
        getActivity().startActivityForResult(intent,
                eventSchedule.isRecipe() ? UtilsInterstitialAd.RESULT_RECIPE : UtilsInterstitialAd.RESULT_MEASURE_SCHEDULE);
    }
}
