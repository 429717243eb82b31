/*
 * Click handler that records a status on one intake event, saves the event, adds it to a list and
 * tells a RecyclerView adapter about the insertion. The clicked flag makes it act on the first
 * click only, so repeated taps cannot save or insert the event twice.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.entities.enums.EventStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.schedule.IntakeEvent;
import app.ui.adapters.SectionedAdapter;

public final class EventStatusClickListener implements View.OnClickListener {
    public final SectionedAdapter adapter;
    public final IntakeEvent event;
    public final List list;
    public final int position;
    public final EventStatus status;
    public final View view;
    public boolean clicked = false;

    public EventStatusClickListener(IntakeEvent intakeEvent, EventStatus eventStatus, View view, ArrayList arrayList, SectionedAdapter sectionedAdapter, int i) {
        this.event = intakeEvent;
        this.status = eventStatus;
        this.view = view;
        this.list = arrayList;
        this.adapter = sectionedAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.clicked) {
            return;
        }
        this.clicked = true;
        Context context = this.view.getContext();
        IntakeEvent intakeEvent = this.event;
        // The status is set before the save call so that the saved event carries it.
        intakeEvent.status = this.status;
        com.bumptech.glide.e_2.a_5.saveEvent(context, intakeEvent, true, true);
        List list = this.list;
        list.add(intakeEvent);
        int size = list.size();
        int i = this.position;
        RecyclerView.Adapter recyclerAdapter = this.adapter;
        // If the list holds one element after the add, it was empty before, and the item just
        // above position is refreshed. Otherwise the list is re-sorted with ordering type 1, which
        // puts taken events first.
        if (size == 1) {
            recyclerAdapter.notifyItemChanged(i - 1);
        } else {
            Collections.sort((ArrayList) list, new EntryComparator(1));
        }
        // The insertion is always reported at the constructor's position, whatever place the sort
        // gives the event.
        recyclerAdapter.notifyItemInserted(i);
    }
}
