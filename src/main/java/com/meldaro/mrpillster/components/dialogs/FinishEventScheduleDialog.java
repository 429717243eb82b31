/*
 * Builds a confirmation alert for an event schedule. When active medications (for recipes) or
 * measures exist for the schedule, the message shows their count. The positive button runs
 * onConfirm, then sets the refresh preference, reschedules events and finally runs the optional
 * action. Subclasses change the label, message and confirm step by overriding three hooks that the
 * constructor calls during construction.
 */
package com.meldaro.mrpillster.components.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.notification.schedulers.events.EventScheduler;
import com.meldaro.mrpillster.utils.Prefs;

public class FinishEventScheduleDialog extends AlertDialog.Builder {

    private Runnable action;

    public FinishEventScheduleDialog(Context context, EventSchedule entity) {
        super(context, R.style.AlertDialogTheme);

        String message = context.getString(getMessageId());

        // The count is read once, when the dialog is built, not when it is shown.
        long activeEventsCount;
        if (entity.isRecipe()) {
            activeEventsCount = HelperFactory.getHelper().getActiveMedicationsCount(entity.id);
        } else {
            activeEventsCount = HelperFactory.getHelper().getActiveMeasuresCount(entity.id);
        }

        // A count of zero leaves the message as is. A count of 3 for a recipe appends a blank
        // line, the medications label and ": 3".
        if (activeEventsCount != 0) {
            if (entity.isRecipe()) {
                message = message + "\n\n"
                        + context.getString(R.string.medications) + ": " + activeEventsCount;
            } else {
                message = message + "\n\n"
                        + context.getString(R.string.measures) + ": " + activeEventsCount;
            }
        }

        setMessage(message);
        setNegativeButton(R.string.cancel, null);
        setPositiveButton(getDialogConfirmButtonTextId(), (dialog1, which) -> {
            onConfirm(entity);
            // The refresh flag is saved after the database change, so readers of the flag see the
            // updated data.
            Prefs.save(context, "key_need_refresh", true);
            new EventScheduler().schedule(context);
            if (this.action != null) {
                this.action.run();
            }
        });
    }

    public int getDialogConfirmButtonTextId() {
        return R.string.done;
    }

    public int getMessageId() {
        return R.string.done_event_schedule_question;
    }

    public void onConfirm(@NonNull EventSchedule entity) {
        HelperFactory.getHelper().finishEventSchedule(entity);
    }

    /**
     * The action is read when the button is clicked, so it can be set after construction. Passing
     * null removes it.
     */
    public FinishEventScheduleDialog withAction(Runnable r) {
        this.action = r;
        return this;
    }
}
