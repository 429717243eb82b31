/*
 * Groups events into one section per calendar day. Each section has a header titled by
 * getDayTitle, followed by that day's event rows. The constructor sorts events by schedule,
 * buckets them by their time-cleared date and sorts the sections by date, oldest first, or newest
 * first in history mode. It also remembers the day nearest to today for getTodayPosition and, in
 * history mode, a scroll target for getPositionToScroll. Actions save the event through the
 * database helper and redraw rows at flat positions from getPosition. Delete also sets a refresh
 * flag in Prefs.
 */
package com.meldaro.mrpillster.edit.recipe.medicationslist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.SectionedRecyclerViewAdapter;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.main.DayAdapter;
import com.meldaro.mrpillster.navigation.IEventActionCallback;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.EntityUtils;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EventListAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> implements IEventActionCallback {

    /**
     * One day section. date holds midnight of that day, as produced by DateUtils.clearTime.
     */
    public static class MedicationDate {
        private Date date;
        public List<Event> events = new ArrayList<>();
    }

    /**
     * Orders sections by day, earliest first; the constructor uses it to sort items.
     */
    public static int compareMedicationDates(MedicationDate e1, MedicationDate e2) {
        return e1.date.compareTo(e2.date);
    }

    Activity activity;
    private View snackbarAnchor;
    protected List<MedicationDate> items = new ArrayList<>();
    FragmentManager fragmentManager;
    private boolean isHistory;
    /**
     * Cleared to false at the start of onBindViewHolder and set to true once the row is bound.
     */
    boolean isBind;
    /**
     * Flat position computed in history mode only; it stays -1 otherwise, or when neither today
     * nor a taken event is found.
     */
    private int todayPosition = -1;
    /**
     * Holds the cleared day closest to today; it stays at the current time when there are no
     * events.
     */
    private Calendar closestToToday = Calendar.getInstance();

    public EventListAdapter(Activity activity, View snackbarAnchor, List<Event> events, boolean isHistory) {
        this.activity = activity;
        this.snackbarAnchor = snackbarAnchor;
        shouldShowHeadersForEmptySections(true);

        EntityUtils.sortEventsBySchedule(events);

        // Date equality compares milliseconds, so every event whose schedule falls on the same
        // cleared day shares one section.
        HashMap<Date, MedicationDate> medicationDateHashMap = new HashMap<>();

        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        // Starting at Long.MAX_VALUE guarantees that the first event sets closestToToday.
        long closestDistance = Long.MAX_VALUE;

        for (Event event : events) {
            cal.setTime(event.schedule);
            DateUtils.clearTime(cal);

            // closestToToday keeps the day nearest to today; on a tie the earlier day in
            // schedule order stays.
            if (Math.abs(DateUtils.daysBetween(today, cal)) < closestDistance) {
                closestDistance = Math.abs(DateUtils.daysBetween(today, cal));
                closestToToday.setTime(cal.getTime());
            }

            Date date = cal.getTime();
            if (medicationDateHashMap.containsKey(date)) {
                medicationDateHashMap.get(date).events.add(event);
            } else {
                MedicationDate medicationDate = new MedicationDate();
                medicationDate.date = date;
                medicationDate.events.add(event);
                medicationDateHashMap.put(date, medicationDate);
            }
        }

        items.addAll(medicationDateHashMap.values());
        // Sorting is needed because HashMap values come out in no set order.
        Collections.sort(items, EventListAdapter::compareMedicationDates);

        this.isHistory = isHistory;

        // History lists the newest day first, then looks for today's section while summing the
        // events of every section before it.
        if (isHistory) {
            Collections.reverse(items);
            int historyItemsCount = 0;
            for (int i = 0; i < items.size(); i++) {
                // The comparison is against midnight of today, matching how section dates were
                // cleared.
                if (items.get(i).date.equals(DateUtils.clearTime(Calendar.getInstance()).getTime())) {
                    todayPosition = i;
                    break;
                }
                historyItemsCount += items.get(i).events.size();
            }

            // When today has no section, the cursor falls back to the newest day that holds a
            // Taken event.
            if (todayPosition == -1) {
                historyItemsCount = 0;
                for (int i = 0; i < items.size(); i++) {
                    for (Event event : items.get(i).events) {
                        if (event.status == EventStatus.Taken) {
                            todayPosition = i; // put cursor at last taken event
                            break;
                        }
                    }
                    // The inner break only leaves the event loop, so this check stops the section
                    // loop as well.
                    if (todayPosition != -1) {
                        break;
                    }
                    historyItemsCount += items.get(i).events.size();
                }
            }

            if (todayPosition != -1) {
                // Section index plus the rows before it gives the header's flat position. For
                // example, sections of 2 and 3 events followed by today at index 2 give 2 + 5 = 7,
                // after two headers and five rows.
                todayPosition += historyItemsCount;
            }
        }
    }

    /**
     * True when there are no sections, or when every section's event list is empty.
     */
    public boolean isEmpty() {
        for (MedicationDate medicationDate : items) {
            if (!medicationDate.events.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case -2: // section header
                viewHolder = new DayAdapter.DayViewHolder(LayoutInflater.from(activity).inflate(2131558690, parent, false));
                break;
            case -1: // event row
                viewHolder = new DayAdapter.EventViewHolder(LayoutInflater.from(activity).inflate(2131558688, parent, false));
                break;
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        MedicationDate medicationDate = this.items.get(section);
        DayAdapter.DayViewHolder dayViewHolder = (DayAdapter.DayViewHolder) holder;
        // The header is hidden when its section has no events left.
        dayViewHolder.dayTitle.setText(getDayTitle(medicationDate.date));
        dayViewHolder.setVisibility(!medicationDate.events.isEmpty());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {
        this.isBind = false;
        final Event event = this.items.get(section).events.get(relativePosition);
        final DayAdapter.EventViewHolder itemViewHolder = (DayAdapter.EventViewHolder) holder;
        itemViewHolder.setColorizeMeasureItem(isHistory);
        // Completed events get no take listener. In history mode the adapter is also passed as the
        // fourth argument.
        itemViewHolder.bind(event,
                this,
                event.isComplete() ? null : new EventTakeListener(this, event, itemViewHolder),
                isHistory ? this : null);
        // -2 stands for "all profiles"
        if (isHistory || Prefs.getCurrentProfileId(activity) == -2) {
            // The view named more is the row's profile avatar, which is made visible and then
            // filled.
            ImageView more = (ImageView) itemViewHolder.itemView.findViewById(R.id.profile_ava);
            Utils.showView(more);
            event.profile.loadAvatar(activity, more);
        }
        this.isBind = true;
    }

    @Override
    public int getSectionCount() {
        return items.size();
    }

    @Override
    public int getItemCount(int section) {
        return items.get(section).events.size();
    }


    /**
     * Actions.
     * */

    @SuppressLint("DefaultLocale")
    public int getTodayPosition() {
        int todayPosition = getPosition(closestToToday.getTime());
        AppLogger.e(String.format("%s position %d", closestToToday.getTime().toString(), todayPosition));
        return todayPosition;
    }

    /**
     * Returns the value computed in the constructor and does no new lookup.
     */
    public int getPositionToScroll() {
        return todayPosition;
    }

    /**
     * Walks the sections in flat order, adding one for each header and one for each row. A section
     * object or a Date equal to a section's date returns the position just after that section's
     * header. A Medication or Measure is matched by equals against each row and returns that row's
     * position. Any other object is checked only against sections and dates, and no match gives
     * -1.
     */
    private int getPosition(Object object) {

        int position = 0;

        for (int dayIndex = 0; dayIndex < items.size(); dayIndex++) {
            position++;
            MedicationDate dayMedicationInstances = items.get(dayIndex);

            if (object.equals(dayMedicationInstances)) {
                return position;
            } else if (object instanceof java.util.Date) {
                if (dayMedicationInstances.date.equals((java.util.Date) object)) {
                    return position;
                }
            }

            List<Event> eventList = dayMedicationInstances.events;

            for (int m = 0; m < eventList.size(); m++) {
                if (object instanceof Medication) {
                    if (((Medication) object).equals(eventList.get(m))) {
                        return position;
                    }
                } else if (object instanceof Measure) {
                    if (((Measure)object).equals(eventList.get(m))) {
                        return position;
                    }
                }
                position++;
            }
        }

        return -1;
    }

    /**
     * Returns the first day section whose list holds the event, or null.
     */
    private MedicationDate getEventDate(Event event) {
        for (MedicationDate medicationDate : items) {
            if (medicationDate.events.contains(event)) {
                return medicationDate;
            }
        }

        return null;
    }

    @Override
    public void onDeleteCallback(Event event) {
        MedicationDate medicationDate = getEventDate(event);
        int eventPosition = getPosition(event);
        AppLogger.e("onDelete position: " + eventPosition);
        if (medicationDate != null && eventPosition != -1) {
            EntityUtils.deleteEventWithSnackbar(
                    snackbarAnchor, event,
                    eventPosition, EventListAdapter.this, medicationDate.events);
        }
        // The refresh flag is saved on every delete callback, even when the event was not found.
        Prefs.save(activity, "key_need_refresh", true);
    }

    @Override
    public void onTakeCallback(Event event) {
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
        // The old position is read before re-sorting, so notifyItemMoved gets both the old and the
        // new position. Only this day's list is re-sorted, so the event stays in its section.
        MedicationDate medicationDate = getEventDate(event);
        if (medicationDate == null) {
            return;
        }
        int eventPosition = getPosition(event);
        if (!event.isComplete() && !event.isSkipped()) {
            event.defer(date);
        } else {
            event.takenDate = date;
        }
        EntityUtils.sortEventsBySchedule(medicationDate.events);
        int newEventPosition = getPosition(event);
        notifyItemMoved(eventPosition, newEventPosition);
        notifyItemChanged(newEventPosition);
        HelperFactory.getHelper().updateEvent(activity, event);
    }

    @Override
    public void toggleEvent(@NonNull Event event) {
        // Flips the event between taken and not taken, saves it and redraws its row.
        if (event.isComplete()) {
            event.untake();
        } else {
            event.take();
        }
        HelperFactory.getHelper().updateEvent(activity, event);
        notifyItemChanged(getPosition(event));
    }

    public void intentionalMissEvent(Event event) {
        // A skipped event returns to untaken; otherwise the event is marked as intentionally
        // missed.
        if (event.isSkipped()) {
            event.untake();
        } else {
            event.intentionallyMiss();
        }
        HelperFactory.getHelper().updateEvent(activity, event);
        notifyItemChanged(getPosition(event));
    }

    public void setFragmentManager(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private String getDayTitle(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateUtils.clearTime(cal);
        // Both days have their time cleared; tomorrow is found by adding one calendar day to
        // today's midnight. Other days fall back to the formatted date.
        Calendar todayCal = DateUtils.clearTime(Calendar.getInstance());
        // This is a difference in milliseconds, not days, and it is only tested for zero, meaning
        // the same cleared day. For example, an event at 09:30 tomorrow clears to tomorrow's
        // midnight, which equals todayCal after the one-day add below.
        long daysBetween = todayCal.getTimeInMillis() - cal.getTimeInMillis();
        todayCal.add(Calendar.DAY_OF_MONTH, 1);

        String dayTitle;

        if (daysBetween == 0) {
            dayTitle = activity.getString(2131951869);
        } else if (todayCal.getTimeInMillis() == cal.getTimeInMillis()) {
            // one day ahead
            dayTitle = activity.getString(2131951870);
        } else {
            dayTitle = DateUtils.formatDate(date);
        }
        return dayTitle;
    }
}
