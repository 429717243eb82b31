/*
 * Builds the content view of a dialog for one IntakeEvent, which is read from the arguments under
 * the entity key. The view's action panels are wired to click listeners. What is shown depends on
 * whether the event is a Medication, whether it is taken or skipped, and whether it is marked
 * changed. For non-medication events, a lockAction flag adds a pro suffix to labels and is passed
 * to every EventStatusClickListener. Each listener gets this dialog and a number that selects its
 * action. onDismiss checks dismissReason to decide whether to finish the widget activity held in
 * callback.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.AlarmGroupAdapter;
import app.clicks.EventClickListener;
import app.events.ui.TimelineAdapter;
import app.reminder.ReminderListener;
import app.schedule.IntakeEvent;
import app.ui.CommonUtils;
import app.widget.DismissCallback;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.widgets.todaylist.WidgetEventActivity;

import java.util.Locale;

/**
 * Dialog with the details of an event and the actions available for it.
 */
public class EventDetailsDialog extends BaseDialogFragment {

    /**
     * Set by the caller before the view is built. createView only checks its type, to decide
     * whether the edit panel gets a listener.
     */
    public ReminderListener host;
    public DismissCallback callback;
    /**
     * Starts at 1. onDismiss finishes the callback's activity for every value except 3.
     */
    public int dismissReason = 1;

    @Override
    public final View createView() {
        View contentView = View.inflate(getContext(), R.layout.dialog_event_details, null);
        // The entry stored under this key must be an IntakeEvent, or the cast fails.
        IntakeEvent event = (IntakeEvent) getArguments().get("com.meldaro.mrpillster.entity");
        final boolean isMedication = event instanceof Medication;
        // lockAction is true only for a non-medication event when isReminderEnabled is true and
        // isFeatureEnabled is false. For example, a reminder with the feature off gets its labels
        // suffixed and the locked flag passed to its listeners.
        final boolean lockAction = !isMedication && CommonUtils.isReminderEnabled(getContext()) && !CommonUtils.isFeatureEnabled(getContext());
        TextView txtSchedule = contentView.findViewById(R.id.event_details_pill_time);
        txtSchedule.setText(event.getDescription(getContext(), false));
        String txtTitle = event.getTitle();

        TextView status = contentView.findViewById(R.id.event_details_pill_status);
        TextView txtStatusAction = contentView.findViewById(R.id.event_details_status_action_desc);
        LinearLayout panelStatus = contentView.findViewById(R.id.event_details_panel_status);
        LinearLayout panelComment = contentView.findViewById(R.id.event_details_panel_comment);
        LinearLayout panelHint = contentView.findViewById(R.id.event_details_panel_hint);
        LinearLayout panelSkip = contentView.findViewById(R.id.event_details_panel_skip);
        ImageView btnHelp = contentView.findViewById(R.id.dialog_event_details_help);

        // The take, taken and cancel labels are built up front. The taken and cancel ones are used
        // below only for non-medication events.
        String strEditAction = lockAction ? CommonUtils.addProSuffix(getString(R.string.event_dialog_status_take)) : getString(R.string.event_dialog_status_take);
        txtStatusAction.setText(strEditAction);
        String strTakeStatus = lockAction ? CommonUtils.addProSuffix(getString(R.string.event_dialog_status_taken)) : getString(R.string.event_dialog_status_taken);
        String strSkipAction = lockAction ? CommonUtils.addProSuffix(getString(R.string.event_dialog_status_cancel)) : getString(R.string.event_dialog_status_cancel);

        TextView txtCurrentAction = contentView.findViewById(R.id.event_details_pill_action);
        // A taken or skipped event hides the skip panel. The current-action text then reads
        // not-taken for a skip. Otherwise it reads the taken text, which for non-medication events
        // carries the pro suffix only when lockAction is set.
        if (event.isTaken() || event.isSkipped()) {
            CommonUtils.hideView(panelSkip);
            if (event.status == EventStatus.Skipped) {
                txtCurrentAction.setText(getString(R.string.event_not_taken));
            } else {
                txtCurrentAction.setText(isMedication ? getString(R.string.event_taken) : strTakeStatus);
            }
        } else {
            panelSkip.setVisibility(View.VISIBLE);
            txtCurrentAction.setText(isMedication ? getString(R.string.event_not_taken_dialog) : strSkipAction);
        }

        // Medications always show their title. Other events show it only once taken, so a pending
        // or skipped reminder hides the status line.
        if (isMedication) {
            status.setText(txtTitle);
        } else {
            if (event.isTaken()) {
                status.setText(txtTitle);
            } else {
                CommonUtils.hideView(status);
            }
        }

        // Notes come from the event's course, are prefixed with the localized notes label, and get
        // a scrolling movement method so long text can be scrolled inside its TextView.
        if (event.getCourse() != null) {
            String notes = event.getCourse().notes;
            if (CommonUtils.isNotBlank(notes)) {
                TextView txtNotes = contentView.findViewById(R.id.event_details_notes);
                txtNotes.setText(String.format(Locale.getDefault(),
                        "%s: %s", getContext().getString(R.string.notes), notes));
                txtNotes.setMovementMethod(new ScrollingMovementMethod());
                contentView.findViewById(R.id.event_details_panel_notes).setVisibility(View.VISIBLE);
            }
        }

        // The comments panel becomes visible only when the event has non-blank comments.
        if (CommonUtils.isNotBlank(event.comments)) {
            TextView txtComments = contentView.findViewById(R.id.event_details_comments);
            txtComments.setText(event.comments);
            contentView.findViewById(R.id.event_details_panel_comments).setVisibility(View.VISIBLE);
        }

        // Only the comment panel's title is marked here. Branches further down may still hide the
        // panel or replace its title.
        if (lockAction) {
            TextView pCommentText = panelComment.findViewById(R.id.event_details_panel_comment_title);
            pCommentText.setText(CommonUtils.addProSuffix(getString(R.string.comment_input_title)));
        }

        ImageView ivEventIcon = contentView.findViewById(R.id.event_details_pill_iv);
        event.showIcon(getContext(), ivEventIcon);
        String strTime = CommonUtils.formatDateTime(getContext(), event.schedule);
        String status_txt = lockAction ? CommonUtils.addProSuffix(getString(R.string.event_dialog_action_taken_description)) :
                getString(R.string.event_dialog_action_taken_description);
        // A changed event is display-only: every action panel and the help button are hidden, the
        // time gets the changed label on a line above, and none of the click listeners in the else
        // branch are attached.
        if (event.changed) {
            strTime = getString(R.string.str_changed) + "\n" + strTime;

            CommonUtils.hideViews(panelStatus, panelHint, btnHelp, panelComment, panelSkip);
        } else {
            String action_title = lockAction ? CommonUtils.addProSuffix(getString(R.string.event_dialog_status)) :
                    getString(R.string.event_dialog_status);
            // For a completed event the time text becomes two lines, for example "<taken-date
            // label> <scheduled time>" then "<suffix> <taken time>". The suffix is taken_suff_3
            // for any skip, otherwise taken_suff_1 for medications and taken_suff_2 for other
            // events.
            if (event.isTaken() || event.isSkipped()) {
                String takenLabel = getString(R.string.str_taken_date);
                String action;
                if (isMedication) {
                    if (event.status == EventStatus.Skipped) {
                        action = getString(R.string.taken_suff_3);
                    } else {
                        action = getString(R.string.taken_suff_1);
                    }
                } else {
                    action = event.status == EventStatus.Skipped ? getString(R.string.taken_suff_3) : getString(R.string.taken_suff_2);
                }

                String takenTime = CommonUtils.formatDateTime(getContext(), event.takenDate);
                strTime = takenLabel + " " + strTime + "\n" + action + " " + takenTime;
            }

            TextView status_hint = contentView.findViewById(R.id.event_details_pill_status_hint);
            // Completed events show the taken description as the hint, and pending ones show the
            // status title. Both carry the pro suffix when lockAction is set.
            status_hint.setText(event.isTaken() || event.isSkipped() ? status_txt : action_title);

            // The edit panel gets a listener only for non-medication events when the host is
            // neither of the two adapters. In every other case the panel stays without a click
            // action.
            if (!(host instanceof AlarmGroupAdapter) && !(host instanceof TimelineAdapter) && !isMedication) {
                contentView.findViewById(R.id.event_details_panel_edit).setOnClickListener(new EventClickListener(this, event, 0));
            }
            // The comment panel stays usable for taken events and for every medication. When
            // comments already exist, its title switches to the add-comment string.
            if (event.isTaken() || isMedication) {
                if (CommonUtils.isNotBlank(event.comments)) {
                    TextView commentTitle = contentView.findViewById(R.id.event_details_panel_comment_title);
                    commentTitle.setText(R.string.dialog_add_comment_item);
                }
                panelComment.setOnClickListener(new EventStatusClickListener(this, lockAction, event, 0));
            } else {
                CommonUtils.hideView(panelComment);
            }
            // The status, skip and hint panels share EventStatusClickListener and differ only in
            // action numbers 1, 2 and 3. The comment panel uses 0, and the edit action panel below
            // uses 4.
            panelStatus.setOnClickListener(new EventStatusClickListener(this, lockAction, event, 1));
            panelSkip.setOnClickListener(new EventStatusClickListener(this, lockAction, event, 2));
            panelHint.setOnClickListener(new EventStatusClickListener(this, lockAction, event, 3));
            btnHelp.setOnClickListener(new EventClickListener(this, event, 1));
        }
        ((TextView) contentView.findViewById(R.id.event_details_pill_status_description)).setText(strTime);
        // This check sits outside the changed branch, so an editable event shows its edit action
        // panel even when it was changed.
        if (event.isEditable()) {
            String pEditText = lockAction ? CommonUtils.addProSuffix(getString(R.string.edit)) : getString(R.string.edit);
            LinearLayout panel = contentView.findViewById(R.id.event_details_panel_action);
            panel.setVisibility(View.VISIBLE);
            panel.setOnClickListener(new EventStatusClickListener(this, lockAction, event, 4));
            TextView pEditAction = contentView.findViewById(R.id.event_details_pill_action_desc);
            pEditAction.setText(isMedication ? getString(R.string.edit_medication) : pEditText);
        }
        return contentView;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // show when locked, turn screen on, dismiss keyguard, keep screen on
        dialog.getWindow().addFlags(6815872);
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // With no callback set, dismissal only runs the default handling. When one is set, the
        // cast requires it to be a WidgetEventActivity, and the activity is finished before
        // super.onDismiss runs.
        if (callback != null) {
            if (dismissReason != 3) {
                ((WidgetEventActivity) callback).finish();
            }
        }
        super.onDismiss(dialog);
    }
}
