/*
 * Shows events grouped by profile in a sectioned list: one header per ProfileEntries group,
 * followed by that group's IntakeEvent rows. It also handles the reminder actions raised on those
 * rows. Each action changes the event's state, saves it through the shared database helper, and
 * tells the list which flat row changed or moved; findPosition maps an event to that row. The
 * public fields activity, groups, fragmentManager and emptyView are assigned by the caller, since
 * nothing here sets them.
 */
package app.alarm;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import app.events.ui.MeasureCheckListener;
import app.events.ui.ProfileEntries;
import app.profiles.ProfileViewHolder;
import app.reminder.ReminderListener;
import app.schedule.IntakeEvent;
import app.schedule.list.EventHolder;
import app.ui.CommonUtils;
import app.ui.EntryComparator;
import app.ui.adapters.SectionedAdapter;

public final class AlarmGroupAdapter extends SectionedAdapter implements ReminderListener {
    public Activity activity;
    public View emptyView;
    public FragmentManager fragmentManager;
    public ArrayList groups;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder eventHolder = null;
        Activity activity = this.activity;
        // Type -1 builds an event row and -2 a profile header; any other type falls through, and
        // the method returns null.
        if (viewType != -1) {
            if (viewType == -2) {
                // View.inflate with a null parent leaves the header without layout params, which
                // is why onBindHeader creates RecyclerView.LayoutParams when none are present.
                return new ProfileViewHolder(View.inflate(activity, 2131558721, null));
            }
        } else {
            return new EventHolder(LayoutInflater.from(activity).inflate(2131558709, viewGroup, false));
        }
        return eventHolder;
    }

    @Override
    public final void onBindHeader(RecyclerView.ViewHolder holder, int groupPosition) {
        ProfileEntries group = (ProfileEntries)this.groups.get(groupPosition);
        ProfileViewHolder pvh = (ProfileViewHolder)holder;
        Profile profile = group.profile;
        Activity activity = this.activity;
        TextView tv_name = pvh.nameView;
        if (tv_name != null) {
            tv_name.setText(profile.getTitle(activity));
        }
        profile.loadAvatar(activity, pvh.avatarView);
        pvh.menuView.setVisibility(View.GONE);
        // A profile with no entries still has a header slot, because the section count includes
        // every group, but the row is hidden and sized 0 by 0. Otherwise it uses WRAP_CONTENT (-2)
        // height and MATCH_PARENT (-1) width.
        boolean showRow = !group.entries.isEmpty();
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams)pvh.itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(0, 0);
        }
        if (showRow) {
            lp.height = -2;
            lp.width = -1;
            pvh.itemView.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.hideView(pvh.itemView);
            lp.height = 0;
            lp.width = 0;
        }
        pvh.itemView.setLayoutParams(lp);
    }

    @Override
    public final void onBindItem(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int position) {
        IntakeEvent event = (IntakeEvent)((ProfileEntries)this.groups.get(groupPosition)).entries.get(childPosition);
        EventHolder eventHolder = (EventHolder)holder;
        eventHolder.bind(event, this, new MeasureCheckListener(this, event, eventHolder, 0), null);
        // Skipped events show the missed icon. INVISIBLE keeps the row layout stable.
        if (((IntakeEvent)((ProfileEntries)this.groups.get(groupPosition)).entries.get(childPosition)).status.equals(EventStatus.Skipped)) {
            eventHolder.missedIcon.setVisibility(View.VISIBLE);
        } else {
            eventHolder.missedIcon.setVisibility(View.INVISIBLE);
        }
        eventHolder.deferredIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onItemChanged(IntakeEvent event) {
        if (event.isTaken()) {
            event.reset();
        } else {
            event.take();
        }
        e_2.a_5.saveEvent(this.activity, event, true, true);
        this.notifyItemChanged(this.findPosition(event));
    }

    @Override
    public final int getSectionCount() {
        return this.groups.size();
    }

    @Override
    public final int getSectionItemCount(int groupPosition) {
        return ((ProfileEntries)this.groups.get(groupPosition)).entries.size();
    }

    // Flat adapter position of the event, counting one header row per group.
    public final int findPosition(IntakeEvent event) {
        int count = 0;
        int i = 0;
        while (i < this.groups.size()) {
            // This increment counts the group's header before its items are scanned. Example: with
            // groups of 2 and 3 events, the first event of the second group is at 1 + 2 + 1 = 4.
            count++;
            ArrayList list = ((ProfileEntries)this.groups.get(i)).entries;
            int x = 0;
            while (x < list.size()) {
                if (event.equals(list.get(x))) {
                    return count;
                }
                count++;
                x++;
            }
            i++;
        }
        return -1;
    }

    /**
     * Returns the first group whose entries contain an equal event, or null.
     */
    public final ProfileEntries findGroup(IntakeEvent event) {
        Iterator it = this.groups.iterator();
        while (it.hasNext()) {
            ProfileEntries en = (ProfileEntries)it.next();
            if (en.entries.contains((Object)event)) {
                return en;
            }
        }
        return null;
    }

    @Override
    public final void onReminderTaken(IntakeEvent event) {
        ProfileEntries group = this.findGroup(event);
        int position = this.findPosition(event);
        // The undoable delete runs only when the event is found both in a group and at a flat
        // position; otherwise nothing happens.
        if (group != null && position != -1) {
            ArrayList list = group.entries;
            CommonUtils.deleteEventWithUndo(this.emptyView, event, position, this, list);
        }
    }

    public final void toggleEvent(IntakeEvent event) {
        if (event.isSkipped()) {
            event.reset();
        } else {
            event.skip();
        }
        e_2.a_5.saveEvent(this.activity, event, true, true);
        this.notifyItemChanged(this.findPosition(event));
    }

    @Override
    public final void onReminderScheduled(Date takenDate, IntakeEvent event) {
        ProfileEntries group = this.findGroup(event);
        if (group == null) {
            return;
        }
        int oldPosition = this.findPosition(event);
        // Only a pending event moves to the new schedule time. A taken or skipped event keeps its
        // schedule and records the date as its taken time.
        if (!event.isTaken() && !event.isSkipped()) {
            event.setSchedule(takenDate);
        } else {
            event.takenDate = takenDate;
        }
        // The old position is read before the re-sort and the new one after it, so the list can
        // animate the move; the event only moves within its own group.
        Collections.sort(group.entries, new EntryComparator(0));
        int newPosition = this.findPosition(event);
        this.notifyItemMoved(oldPosition, newPosition);
        this.notifyItemChanged(newPosition);
        e_2.a_5.saveEvent(this.activity, event, true, true);
    }

    @Override
    public final void onReminderDismissed(IntakeEvent event) {
        // A Medication is always toggled. Any other event is toggled only when already taken,
        // which resets it; otherwise it is cast to Measure and opens its dialog with this adapter
        // passed in.
        if (event instanceof Medication) {
            this.onItemChanged(event);
        } else if (event.isTaken()) {
            this.onItemChanged(event);
        } else {
            ((Measure)event).showDialog(this.activity, this, this.fragmentManager);
        }
    }

    @Override
    public final void onReminderSnoozed(IntakeEvent event) {
        // Snoozing from the list flips the skipped state through toggleEvent.
        this.toggleEvent(event);
    }
}
