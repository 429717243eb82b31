package app.events.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.ui.adapters.SectionedAdapter;
import app.ui.EntryComparator;
import app.ui.CommonUtils;
import app.schedule.IntakeEvent;
import app.schedule.list.HeaderHolder;
import app.schedule.list.EventHolder;
import app.reminder.ReminderListener;

/**
 * Sectioned list with one header per day followed by that day's events. A header takes one adapter
 * position, so absolute positions count headers too.
 */
public class TimelineAdapter extends SectionedAdapter implements ReminderListener {
    public final Activity activity;
    public final Calendar calendar = Calendar.getInstance();
    /**
     * -1 means nothing to focus. Otherwise it holds an absolute adapter position, header rows
     * included.
     */
    public int focusPosition = -1;
    public final ArrayList<DateGroup> groups = new ArrayList<>();
    public FragmentManager fragmentManager;
    public final boolean reversed;
    public final View rootView;
    /**
     * False while a row is being bound, true otherwise. MeasureCheckListener type 1 ignores checks
     * while it is false.
     */
    public boolean suppressChanges;

    public TimelineAdapter(Activity activity, View view, List<IntakeEvent> list, boolean reversed) {
        this.activity = activity;
        this.rootView = view;
        this.showAllHeaders = true;
        // This sorts the caller's list in place.
        Collections.sort(list, new EntryComparator(0));
        // Keys are day dates with the time cleared. Date equality compares milliseconds, so events
        // on the same day land in one group.
        HashMap hashMap = new HashMap();
        Calendar instance = Calendar.getInstance();
        Calendar instance2 = Calendar.getInstance();
        for (IntakeEvent intakeEvent : list) {
            instance2.setTime(intakeEvent.schedule);
            CommonUtils.clearTime(instance2);
            if (CommonUtils.daysBetween(instance, instance2) < Integer.MAX_VALUE) {
                this.calendar.setTime(instance2.getTime());
            }
            Date time = instance2.getTime();
            if (hashMap.containsKey(time)) {
                ((DateGroup) hashMap.get(time)).events.add(intakeEvent);
            } else {
                DateGroup dateGroup = new DateGroup();
                dateGroup.events = new ArrayList<>();
                dateGroup.date = time;
                dateGroup.events.add(intakeEvent);
                hashMap.put(time, dateGroup);
            }
        }
        // HashMap order is arbitrary, so the groups are sorted right after.
        this.groups.addAll(hashMap.values());
        Collections.sort(this.groups, new EntryComparator(14));
        this.reversed = reversed;
        if (reversed) {
            Collections.reverse(this.groups);
            // count adds up the events of the groups before the focused one, turning a group index
            // into an absolute position.
            int count = 0;
            // Focus today's group; otherwise the first group that has a taken event.
            for (int index = 0; index < this.groups.size(); index++) {
                Date date = this.groups.get(index).date;
                Calendar instance3 = Calendar.getInstance();
                CommonUtils.clearTime(instance3);
                // Matches only if clearTime zeroes the same fields here as it did for the group
                // dates.
                if (date.equals(instance3.getTime())) {
                    this.focusPosition = index;
                    break;
                }
                count += this.groups.get(index).events.size();
            }
            if (this.focusPosition == -1) {
                // The first loop may have summed every group, so the count starts over.
                count = 0;
                int groupIndex = 0;
                while (true) {
                    if (groupIndex >= this.groups.size()) {
                        break;
                    }
                    Iterator<IntakeEvent> eventIterator = this.groups.get(groupIndex).events.iterator();
                    boolean found = false;
                    while (true) {
                        if (!eventIterator.hasNext()) {
                            break;
                        }
                        if (eventIterator.next().status == EventStatus.Taken) {
                            this.focusPosition = groupIndex;
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                    count += this.groups.get(groupIndex).events.size();
                    groupIndex++;
                }
            }
            int position = this.focusPosition;
            if (position != -1) {
                // For example, if groups 0 and 1 hold 3 and 1 events, focusing group 2 gives 2 + 4
                // = 6. That is its header: 0 header, 1-3, 4 header, 5, 6 header.
                this.focusPosition = position + count;
            }
        }
    }

    public final DateGroup findGroupOf(IntakeEvent intakeEvent) {
        Iterator<DateGroup> groupIterator = this.groups.iterator();
        while (groupIterator.hasNext()) {
            DateGroup next = groupIterator.next();
            if (next.events.contains(intakeEvent)) {
                return next;
            }
        }
        return null;
    }

    /**
     * Returns -1 when nothing matches, and obj must not be null. An event's result counts one row
     * per header. For example, with 2 events in group 0, the first event of group 1 is at 4.
     */
    public final int indexOfItem(Object obj) {
        int groupIndex = 0;
        int position = 0;
        while (true) {
            ArrayList<DateGroup> groups = this.groups;
            if (groupIndex >= groups.size()) {
                return -1;
            }
            position++;
            DateGroup dateGroup = groups.get(groupIndex);
            if (obj.equals(dateGroup)) {
                return position;
            }
            if ((obj instanceof Date) && dateGroup.date.equals(obj)) {
                return position;
            }
            ArrayList<IntakeEvent> events = dateGroup.events;
            for (int eventIndex = 0; eventIndex < events.size(); eventIndex++) {
                // Only Medication and Measure objects can match an event. Any other type matches
                // only a group or its date.
                if (obj instanceof Medication) {
                    if (((Medication) obj).equals(events.get(eventIndex))) {
                        return position;
                    }
                } else if ((obj instanceof Measure) && ((Measure) obj).equals(events.get(eventIndex))) {
                    return position;
                }
                position++;
            }
            groupIndex++;
        }
    }

    public final boolean areAllGroupsEmpty() {
        for (DateGroup group : groups) {
            if (!group.events.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onItemChanged(IntakeEvent intakeEvent) {
        if (intakeEvent.isTaken()) {
            intakeEvent.reset();
        } else {
            intakeEvent.take();
        }
        com.bumptech.glide.e_2.a_5.saveEvent(this.activity, intakeEvent, true, true);
        notifyItemChanged(indexOfItem(intakeEvent));
    }

    @Override
    public final void onReminderScheduled(Date date, IntakeEvent intakeEvent) {
        DateGroup findGroupOf = findGroupOf(intakeEvent);
        if (findGroupOf == null) {
            return;
        }
        int indexOfItem = indexOfItem(intakeEvent);
        // Events not yet taken or skipped are moved to the new time. Otherwise only takenDate
        // records it.
        if (!intakeEvent.isTaken() && !intakeEvent.isSkipped()) {
            intakeEvent.setSchedule(date);
        } else {
            intakeEvent.takenDate = date;
        }
        // The old index is taken before the sort and the new one after, so notifyItemMoved gets
        // both ends of the move.
        Collections.sort(findGroupOf.events, new EntryComparator(0));
        int indexOfItem2 = indexOfItem(intakeEvent);
        notifyItemMoved(indexOfItem, indexOfItem2);
        notifyItemChanged(indexOfItem2);
        com.bumptech.glide.e_2.a_5.saveEvent(this.activity, intakeEvent, true, true);
    }

    @Override
    public final void onReminderDismissed(IntakeEvent intakeEvent) {
        // Medications and taken measures toggle directly. An untaken measure needs a value first,
        // so the dialog opens.
        if (intakeEvent instanceof Medication) {
            onItemChanged(intakeEvent);
        } else if (intakeEvent.isTaken()) {
            onItemChanged(intakeEvent);
        } else {
            ((Measure) intakeEvent).showDialog(this.activity, this, this.fragmentManager);
        }
    }

    @Override
    public final void onReminderSnoozed(IntakeEvent intakeEvent) {
        toggleStatus(intakeEvent);
    }

    @Override
    public final void onReminderTaken(IntakeEvent intakeEvent) {
        DateGroup findGroupOf = findGroupOf(intakeEvent);
        int indexOfItem = indexOfItem(intakeEvent);
        // The event is removed only if it is still in a group and has a position.
        if (!(findGroupOf == null || indexOfItem == -1)) {
            CommonUtils.deleteEventWithUndo(this.rootView, intakeEvent, indexOfItem, this, findGroupOf.events);
        }
        // The refresh flag is set even when nothing was removed.
        CommonUtils.putBooleanPref(this.activity, "key_need_refresh", true);
    }

    @Override
    public final int getSectionCount() {
        return this.groups.size();
    }

    @Override
    public final int getSectionItemCount(int section) {
        return this.groups.get(section).events.size();
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder viewHolder, int section) {
        DateGroup dateGroup = this.groups.get(section);
        HeaderHolder headerHolder = (HeaderHolder) viewHolder;
        TextView titleView = headerHolder.titleView;
        Date date = dateGroup.date;
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        CommonUtils.clearTime(instance);
        Calendar today = Calendar.getInstance();
        CommonUtils.clearTime(today);
        // Both calendars are at cleared time, so 0 means the header is today. Tomorrow is found by
        // adding one calendar day to today's midnight.
        long difference = today.getTimeInMillis() - instance.getTimeInMillis();
        today.add(Calendar.DAY_OF_MONTH, 1);
        Context context = this.activity;
        // Same day and next day get their own labels, other days the formatted date.
        titleView.setText(difference == 0L ? context.getString(2131951871) : today.getTimeInMillis() == instance.getTimeInMillis() ? context.getString(2131951872) : CommonUtils.formatDate(date));
        headerHolder.setExpanded(!dateGroup.events.isEmpty());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Activity activity2 = this.activity;
        // -2 is the header view type and -1 the event view type. Any other type gets null.
        if (viewType == -2) {
            return new HeaderHolder(LayoutInflater.from(activity2).inflate(R.layout.item_schedule_header, viewGroup, false));
        }
        if (viewType != -1) {
            return null;
        }
        return new EventHolder(LayoutInflater.from(activity2).inflate(R.layout.item_calendar_event, viewGroup, false));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, int section, int position, int absolutePosition) {
        this.suppressChanges = false;
        IntakeEvent intakeEvent = this.groups.get(section).events.get(position);
        EventHolder eventHolder = (EventHolder) viewHolder;
        boolean reversed = this.reversed;
        eventHolder.highlightEnabled = reversed;
        // Taken events get no check listener. The adapter is passed as the last argument only when
        // reversed.
        eventHolder.bind(intakeEvent, this, intakeEvent.isTaken() ? null : new MeasureCheckListener(this, intakeEvent, eventHolder, 1), reversed ? this : null);
        Activity activity2 = this.activity;
        if (reversed || CommonUtils.getDefaultFirstHour(activity2) == -2) {
            ImageView imageView = (ImageView) eventHolder.itemView.findViewById(R.id.avatar);
            imageView.setVisibility(View.VISIBLE);
            intakeEvent.profile.loadAvatar(activity2, imageView);
        }
        this.suppressChanges = true;
    }

    public final void toggleStatus(IntakeEvent intakeEvent) {
        if (intakeEvent.isSkipped()) {
            intakeEvent.reset();
        } else {
            intakeEvent.skip();
        }
        com.bumptech.glide.e_2.a_5.saveEvent(this.activity, intakeEvent, true, true);
        notifyItemChanged(indexOfItem(intakeEvent));
    }
}
