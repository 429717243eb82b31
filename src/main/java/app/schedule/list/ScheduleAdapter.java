/*
 * Sectioned list adapter for the day's intake events. sections holds the time-of-day sections
 * followed by selectedSection, which collects every taken or skipped ("done") event. Flat
 * positions run header, its events, next header, and so on. Reminder and checkbox callbacks change
 * an event's state, then moveEvent relocates it to the section findSection picks for the new
 * state. It also re-sorts that section, notifies the list and saves the event. ScheduleFragment
 * sets the public fields before use.
 */
package app.schedule.list;

import com.meldaro.mrpillster.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reminder.ReminderListener;
import app.schedule.IntakeEvent;
import app.sections.TimeSection;
import app.ui.CommonUtils;
import app.ui.EntryComparator;
import app.ui.adapters.SectionedAdapter;

import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public final class ScheduleAdapter
extends SectionedAdapter
implements ReminderListener {

    public FragmentManager fragmentManager;

    public ArrayList sections;

    public TimeSection selectedSection;

    public Activity activity;

    public View view;

    @Override
    public final void onItemChanged(IntakeEvent event) {
        // The section is looked up before the state changes, because findSection depends on done
        // status and moveEvent needs the old section.
        TimeSection section = findSection(event);
        if (event.isTaken()) {
            event.reset();
        } else {
            event.take();
        }
        moveEvent(event, section);
    }

    @Override
    public final void onReminderScheduled(Date date, IntakeEvent event) {
        // A done event stays in the done section with a new taken time; a pending one is
        // rescheduled, which can move it to another hour-based section.
        if (event.isTaken() || event.isSkipped()) {
            TimeSection section = findSection(event);
            event.takenDate = date;
            moveEvent(event, section);
        } else {
            TimeSection section = findSection(event);
            event.setSchedule(date);
            moveEvent(event, section);
        }
    }

    @Override
    public final void onReminderDismissed(IntakeEvent event) {
        boolean isMedication = event instanceof Medication;
        // Medications and taken measures toggle through onItemChanged; an untaken measure opens
        // its dialog with this adapter as listener.
        if (isMedication || event.isTaken()) {
            onItemChanged(event);
        } else {
            ((Measure) event).showDialog(activity, this, fragmentManager);
        }
    }

    @Override
    public final void onReminderTaken(IntakeEvent event) {
        TimeSection section = findSection(event);
        int index = indexOf(event);
        if (section != null && index != -1) {
            CommonUtils.deleteEventWithUndo(view, event, index, this, section.events);
        }
    }

    @Override
    public final void onBindHeader(RecyclerView.ViewHolder header, int position) {
        TimeSection section = (TimeSection) sections.get(position);
        HeaderHolder holder = (HeaderHolder) header;
        holder.titleView.setText(section.title);

        // Headers of empty sections collapse to zero size, and the done section's header gets the
        // selected colour.
        boolean expanded = section.events.size() != 0;
        holder.setExpanded(expanded);
        View view = holder.itemView;
        Context context = activity;
        if (section.equals(selectedSection)) {
            view.setBackgroundColor(CommonUtils.resolveThemeAttr(R.attr.colorSectionSelected, context.getTheme()));
        } else {
            view.setBackgroundColor(CommonUtils.resolveThemeAttr(R.attr.colorSectionBackground, context.getTheme()));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Activity context = this.activity;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case -2:
                holder = new HeaderHolder(
                        LayoutInflater.from(context)
                                .inflate(2131558707, parent, false));
                break;
            case -1:
                holder = new EventHolder(
                        LayoutInflater.from(context)
                                .inflate(2131558709, parent, false));
                break;
            default:
                holder = null;
        }
        return holder;
    }

    @Override
    public final void onBindItem(RecyclerView.ViewHolder holder, int section, int position, int relativePosition) {
        ArrayList events = ((TimeSection) sections.get(section)).events;
        // A new CheckListener per bind ties the box to the event now shown in this row; the
        // timeline adapter argument is null in this list.
        IntakeEvent event = (IntakeEvent) events.get(position);
        ((EventHolder)holder).bind(event, this, new CheckListener(this, event), null);
    }

    public final void moveEvent(IntakeEvent event, TimeSection previousSection) {
        boolean found;
        // oldPosition is read before the event leaves its list and newPosition after it is added
        // and sorted; both are flat positions from indexOf.
        int oldPosition = indexOf(event);
        // Both headers are refreshed because their expanded state depends on whether their
        // sections still hold events.
        notifyItemChanged(indexOf(previousSection));

        TimeSection nextSection = findSection(event);
        notifyItemChanged(indexOf(nextSection));

        ArrayList list = previousSection.events;
        // If equality fails, the first event with the same id is removed instead, so another
        // instance of the same event is not left behind.
        found = list.remove(event);
        if (!found) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                if (event.id == ((IntakeEvent) iterator.next()).id) {
                    iterator.remove();
                    break;
                }
            }
        }
        nextSection.events.add(event);
        Collections.sort(nextSection.events, new EntryComparator(1));

        int newPosition = indexOf(event);
        if (oldPosition != -1 && newPosition != -1) {
            notifyItemMoved(oldPosition, newPosition);
        } else {
            notifyDataSetChanged();
        }
        com.bumptech.glide.e_2.a_5.saveEvent(activity, event, true, false);
        notifyItemChanged(indexOf(event));
    }

    /**
     * Done events always belong to selectedSection. Others go to the first section whose hour
     * range holds the scheduled hour, with the start inclusive and the end exclusive. When start >
     * end the range wraps past midnight, so 22 to 6 takes hours 23 and 3 but not 12. Ranges with
     * start == end, such as selectedSection's 0 to 0, never match, and null is returned if none
     * does.
     */
    public final TimeSection findSection(IntakeEvent event) {
        if (event.isTaken() || event.isSkipped()) {
            return selectedSection;
        } else {
            Date date = event.schedule;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            for (Object key : sections) {
                TimeSection section = (TimeSection) key;
                int start = section.startHour;
                int end = section.endHour;
                if (start < end) {
                    if (start <= calendar.get(Calendar.HOUR_OF_DAY) && end > calendar.get(Calendar.HOUR_OF_DAY)) {
                        return section;
                    }
                } else if (start > end) {
                    // section wraps around midnight
                    if (start <= calendar.get(Calendar.HOUR_OF_DAY) || end > calendar.get(Calendar.HOUR_OF_DAY)) {
                        return section;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns the flat position of a section or event, or -1. If section A holds two events and B
     * holds one, A is 0, its events are 1 and 2, B is 3 and its event is 4. An event also matches
     * when the object equals its id, so a boxed id can be passed.
     */
    public final int indexOf(Object object) {
        int i = 0;
        for (Object key : sections) {
            TimeSection section = (TimeSection) key;
            if (section.equals(object)) {
                return i;
            }
            i++;
            for (int j = 0; j < section.events.size(); j++) {
                IntakeEvent event = (IntakeEvent) section.events.get(j);
                if (event.equals(object) || object.equals(event.id)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    @Override
    public final int getSectionItemCount(int section) {
        return ((TimeSection)sections.get(section)).events.size();
    }

    @Override
    public final int getSectionCount() {
        return sections.size();
    }

    /**
     * Resets a skipped event and skips any other, then moves it.
     */
    public final void toggleEvent(IntakeEvent event) {
        TimeSection section = findSection(event);
        if (event.isSkipped()) {
            event.reset();
        } else {
            event.skip();
        }
        moveEvent(event, section);
    }

    @Override
    public final void onReminderSnoozed(IntakeEvent event) {
        toggleEvent(event);
    }
}
