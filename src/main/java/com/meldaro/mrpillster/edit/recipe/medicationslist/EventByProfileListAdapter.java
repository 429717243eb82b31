/*
 * Groups events by profile into the sections of a sectioned RecyclerView, with one profile header
 * followed by that profile's event rows. It also handles the take, skip, defer and delete actions
 * that rows report back through the event action callback. Events are sorted by schedule before
 * grouping, so each section keeps schedule order, but the order of the sections follows HashMap
 * iteration. Each action changes the event, saves it through the database helper and refreshes a
 * row whose flat position counts one slot per header and one per event. A measure's value dialog
 * gets whatever fragment manager setFragmentManager stored, or null if it was never called.
 */
package com.meldaro.mrpillster.edit.recipe.medicationslist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.components.SectionedRecyclerViewAdapter;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.profile.ProfileHolder;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.main.DayAdapter;
import com.meldaro.mrpillster.navigation.IEventActionCallback;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.EntityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EventByProfileListAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> implements IEventActionCallback {

    Activity activity;
    private View snackbarAnchor;
    private List<ProfileEvents> items = new ArrayList<>();
    FragmentManager fragmentManager;

    public EventByProfileListAdapter(Activity activity, View snackbarAnchor, List<Event> events) {
        this.activity = activity;
        this.snackbarAnchor = snackbarAnchor;
        // Keeps a header slot even for a section with no events; onBindHeaderViewHolder hides that
        // header through setVisibility instead.
        shouldShowHeadersForEmptySections(true);

        EntityUtils.sortEventsBySchedule(events);

        // Keyed by profile id, so events whose Profile objects differ but share an id land in one
        // section.
        HashMap<Long, ProfileEvents> profileEventsHashMap = new HashMap<>();

        for (Event event : events) {
            Profile profile = event.profile;
            if (profileEventsHashMap.containsKey(profile.id)) {
                profileEventsHashMap.get(profile.id).events.add(event);
            } else {
                ProfileEvents profileEvents = new ProfileEvents();
                profileEvents.events = new ArrayList<>();
                profileEvents.profile = profile;
                profileEvents.events.add(event);
                profileEventsHashMap.put(profile.id, profileEvents);
            }
        }

        // The order of the sections is whatever order the HashMap yields its values in; it is not
        // sorted by profile.
        items.addAll(profileEventsHashMap.values());
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case -2: // section header
                ProfileHolder pd = new ProfileHolder(View.inflate(activity, 2131558700, null));
                viewHolder = pd;
                break;
            case -1: // event row
                View v = LayoutInflater.from(activity).inflate(2131558688, parent, false);
                DayAdapter.EventViewHolder eventViewHolder = new DayAdapter.EventViewHolder(v);
                viewHolder = eventViewHolder;
                break;
            // Any other view type yields no holder.
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        ProfileEvents items = this.items.get(section);
        ProfileHolder profileViewHolder = (ProfileHolder) holder;
        profileViewHolder.set(activity, items.profile);
        // The profile header's more button is always hidden in this list.
        profileViewHolder.more.setVisibility(View.GONE);
        profileViewHolder.setVisibility(!items.events.isEmpty());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {
        final Event event = this.items.get(section).events.get(relativePosition);
        DayAdapter.EventViewHolder itemViewHolder = (DayAdapter.EventViewHolder) holder;
        // Passing this adapter as the callback routes the row's buttons back to onTakeCallback,
        // onDeleteCallback and the other handlers below.
        itemViewHolder.bind(event, this, new ProfileEventTakeListener(this, event, itemViewHolder));
    }

    @Override
    public int getSectionCount() {
        return items.size();
    }

    @Override
    public int getItemCount(int section) {
        return items.get(section).events.size();
    }

    public Event getEvent(int section, int position) {
        return items.get(section).events.get(position);
    }


    /**
     * Actions.
     * */

    private int getEventPosition(Event event) {
        // Counts in the adapter's flat order: each section adds one slot for its header before its
        // events. With sections of 2 and 3 events, the first event is at 1 and the first event of
        // the second section is at 4, with its header at 3. An event matched by equals in no
        // section gives -1.
        int position = 0;

        for (int sectionIndex = 0; sectionIndex < items.size(); sectionIndex++) {
            position++;
            ArrayList<Event> eventList = items.get(sectionIndex).events;

            for (int itemIndex = 0; itemIndex < eventList.size(); itemIndex++) {
                if (event.equals(eventList.get(itemIndex))) {
                    return position;
                }
                position++;
            }
        }

        return -1;
    }

    /**
     * Returns the first section whose list holds an event equal to the given one, or null.
     */
    private ProfileEvents getEventProfile(Event event) {
        for (ProfileEvents profileEvents : items) {
            if (profileEvents.events.contains(event)) {
                return profileEvents;
            }
        }

        return null;
    }

    @Override
    public void onDeleteCallback(Event event) {
        ProfileEvents profileEvents = getEventProfile(event);
        int eventPosition = getEventPosition(event);
        AppLogger.e("onDelete position: " + eventPosition);
        // Deletion goes ahead only when the event was found. The helper gets both the flat row
        // position and the section's own event list.
        if (profileEvents != null && eventPosition != -1) {
            EntityUtils.deleteEventWithSnackbar(
                    snackbarAnchor, event,
                    eventPosition, EventByProfileListAdapter.this, profileEvents.events);
        }
    }

    @Override
    public void onTakeCallback(Event event) {
        // Medications toggle straight away, and a completed measure is untaken by the toggle. An
        // incomplete measure instead opens its value dialog, with this adapter as the callback.
        if (event.isMedication()) {
            toggleEvent(event);
        } else {
            if (event.isComplete()) {
                toggleEvent(event);
            } else {
                ((Measure) event).showValueDialog(activity, this, fragmentManager);
            }
        }
    }

    @Override
    public void onIntentionalMissCallback(Event event) {
        intentionalMissEvent(event);
    }

    @Override
    public void onDeferCallback(Date date, Event event) {
        // Events that belong to no section are ignored.
        ProfileEvents profileEvents = getEventProfile(event);
        if (profileEvents == null) {
            return;
        }
        // The old position must be read before re-sorting, because notifyItemMoved needs both the
        // old and the new position.
        int eventPosition = getEventPosition(event);
        // Pending events are deferred; completed or skipped ones only have takenDate moved.
        if (!event.isComplete() && !event.isSkipped()) {
            event.defer(date);
        } else {
            event.takenDate = date;
        }
        // Only the owning section is re-sorted, so a deferred event can change rows but never
        // sections.
        EntityUtils.sortEventsBySchedule(profileEvents.events);
        int newEventPosition = getEventPosition(event);
        notifyItemMoved(eventPosition, newEventPosition);
        notifyItemChanged(newEventPosition);
        HelperFactory.getHelper().updateEvent(activity, event);
    }

    @Override
    public void toggleEvent(@NonNull Event event) {
        // Flips the event between taken and not taken, saves it, then redraws its row.
        if (event.isComplete()) {
            event.untake();
        } else {
            event.take();
        }
        HelperFactory.getHelper().updateEvent(activity, event);
        notifyItemChanged(getEventPosition(event));
    }

    public void intentionalMissEvent(Event event) {
        // A skipped event goes back to untaken; any other event is marked as intentionally missed.
        if (event.isSkipped()) {
            event.untake();
        } else {
            event.intentionallyMiss();
        }
        HelperFactory.getHelper().updateEvent(activity, event);
        notifyItemChanged(getEventPosition(event));
    }

    public void setFragmentManager(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
