/*
 * Handles a click on one action panel of the event details dialog. It takes the activity and host
 * from the dialog, sends a locked click to the purchase screen, and otherwise dismisses the dialog
 * before running that panel's action. Dismissal comes first on every path, so each action runs
 * with the dialog already closing. The comment, time and course actions set up their own screens
 * from the saved activity, while take and skip hand the event to the host.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.activity.SubscriptionTask;

import app.reminder.ReminderListener;
import app.schedule.Course;
import app.schedule.IntakeEvent;
import app.ui.FlutterLauncher;

import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.EditMeasureScheduleActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.entities.common.Medication;

/**
 * The action panels of the event details dialog; panel: 0 comment, 1 take or untake, 2 skip, 3
 * change the time, 4 edit the course. While locked, every panel opens the purchase screen.
 */
public final class EventStatusClickListener implements View.OnClickListener {
    /**
     * Supplies the activity, the host and the dismissReason field that some panels set before
     * dismissing.
     */
    public final EventDetailsDialog dialog;
    public final boolean locked;
    public final IntakeEvent event;
    /**
     * Values 0 to 3 pick a panel; any other value reaches the default branch, which opens the
     * course editor.
     */
    public final int panel;

    public EventStatusClickListener(EventDetailsDialog dialog, boolean locked, IntakeEvent event, int panel) {
        this.dialog = dialog;
        this.locked = locked;
        this.event = event;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Both are read before any dismissal, and every branch keeps using them after the dialog
        // is dismissed.
        final Activity activity = dialog.getActivity();
        final ReminderListener host = dialog.host;
        if (locked) {
            dialog.dismissAllowingStateLoss();
            // The return stops here, so a locked click never changes the event.
            FlutterLauncher.launchFlutter(activity, "buy_full_measure_checked_");
            return;
        }
        switch (panel) {
            case 0: {
                // Set before dismissing, as the time panel and an untaken measure also do.
                dialog.dismissReason = 3;
                dialog.dismissAllowingStateLoss();
                final EditText input = new EditText(activity);
                // The field starts with the current comment; Cancel has no listener, so the event
                // stays as it was.
                input.setText(event.comments);
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.comment_input_title)
                        .setView(input)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface shown, int which) {
                                // Only OK saves, and the new text replaces the whole comment;
                                // clearing the field stores an empty comment.
                                event.comments = input.getText().toString();
                                com.bumptech.glide.e_2.a_5.saveEvent(activity, event, true, true);
                            }
                        })
                        .show();
                break;
            }
            case 1:
                // An untaken measure asks for its value next, so the host stays open.
                if (!(event instanceof Medication) && !event.isTaken()) {
                    dialog.dismissReason = 3;
                }
                dialog.dismissAllowingStateLoss();
                // The dialog is already dismissing when the host receives the event.
                host.onReminderDismissed(event);
                break;
            case 2:
                dialog.dismissAllowingStateLoss();
                host.onReminderSnoozed(event);
                break;
            case 3:
                // The picked time goes to the host through the dialog (SubscriptionTask.onTimeChanged).
                dialog.dismissReason = 3;
                dialog.dismissAllowingStateLoss();
                // The picker starts from takenDate once the event is taken or skipped, otherwise
                // from its scheduled time; a pending event due at 08:00 opens at 08:00.
                new t_2(new SubscriptionTask(3, dialog, event), 3).f(activity, event.isTaken() || event.isSkipped() ? event.takenDate : event.schedule).show();
                break;
            default: {
                dialog.dismissAllowingStateLoss();
                Course course = event.getCourse();
                // A recipe course opens the recipe editor with request 42001; any other course
                // opens the measure schedule editor with 42003. Both get the course id, and the
                // result returns to the activity.
                Intent intent = new Intent(activity, course.isRecipe() ? EditRecipeActivity.class : EditMeasureScheduleActivity.class);
                intent.putExtra("com.meldaro.mrpillster.entity_id", course.id);
                activity.startActivityForResult(intent, course.isRecipe() ? 42001 : 42003);
                break;
            }
        }
    }
}
