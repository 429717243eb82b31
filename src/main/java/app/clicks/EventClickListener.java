/*
 * Handles clicks on an intake event in two places, told apart by the owner passed to the
 * constructor. From a list row it opens a details dialog that carries the event and the reminder
 * listener. From that dialog it either starts the measure editor for the event or opens the
 * handbook page.
 */
package app.clicks;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.events.ui.TimelineAdapter;
import app.reminder.ReminderListener;
import app.schedule.IntakeEvent;
import app.schedule.list.EventHolder;
import app.ui.CommonUtils;
import app.ui.dialogs.EventDetailsDialog;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.WebActivity;
import com.meldaro.mrpillster.edit.events.single.EditMeasureActivity;

/**
 * Clicks on an event. On a row of a list (kind 1): opens the event's details dialog, whose actions
 * go to listener. In the details dialog, kind 0 opens the event in its editor and kind 1 the
 * handbook.
 */
public final class EventClickListener implements View.OnClickListener {
    public final Object owner;
    public final IntakeEvent event;
    public final TimelineAdapter adapter;
    public final ReminderListener listener;
    public final int kind;

    public EventClickListener(EventHolder holder, IntakeEvent event, TimelineAdapter adapter, ReminderListener listener, int kind) {
        this.owner = holder;
        this.event = event;
        this.adapter = adapter;
        this.listener = listener;
        this.kind = kind;
    }

    public EventClickListener(EventDetailsDialog dialog, IntakeEvent event, int kind) {
        this.owner = dialog;
        this.event = event;
        this.adapter = null;
        // The dialog's host becomes the listener, so actions taken from the dialog reach the same
        // reminder listener that the row passed in.
        this.listener = dialog.host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The owner's type, not kind, picks the row case; kind matters only for clicks inside the
        // dialog.
        if (owner instanceof EventHolder) {
            FragmentActivity activity = (FragmentActivity) ((EventHolder) owner).itemView.getContext();
            EventDetailsDialog dialog = new EventDetailsDialog();
            dialog.host = listener;
            // The event travels under the same key that the editor intent below uses for its
            // extra.
            dialog.setArguments(CommonUtils.toBundle(event, "com.meldaro.mrpillster.entity"));
            dialog.show(activity.getSupportFragmentManager(), "com.meldaro.mrpillster.fragment_dialog");
            return;
        }
        switch (kind) {
            case 0: {
                EventDetailsDialog dialog = (EventDetailsDialog) owner;
                Intent intent = new Intent(dialog.getActivity(), EditMeasureActivity.class);
                intent.putExtra("com.meldaro.mrpillster.entity", event);
                // The result goes to the activity under request code 42004. The dialog is then
                // dismissed with state loss allowed, so the dismissal still happens after the
                // activity has saved its state.
                dialog.getActivity().startActivityForResult(intent, 42004);
                dialog.dismissAllowingStateLoss();
                break;
            }
            default: {
                EventDetailsDialog dialog = (EventDetailsDialog) owner;
                Intent intent = new Intent(dialog.getActivity(), WebActivity.class);
                intent.putExtra("com.meldaro.mrpillster.web_link_format", dialog.getString(R.string.url_handbook));
                dialog.startActivity(intent);
                break;
            }
        }
    }
}
