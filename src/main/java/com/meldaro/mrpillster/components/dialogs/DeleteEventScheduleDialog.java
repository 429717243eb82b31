/*
 * Deletes the event schedule instead of finishing it, using its own button label and message. The
 * parent still adds active event counts, saves the refresh flag and reschedules notifications
 * after confirmation.
 */
package com.meldaro.mrpillster.components.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.EventSchedule;

public class DeleteEventScheduleDialog extends FinishEventScheduleDialog {

    public DeleteEventScheduleDialog(Context context, EventSchedule entity) {
        super(context, entity);
    }

    /**
     * The parent constructor calls these overrides, so they must not depend on fields of this
     * subclass.
     */
    @Override
    public int getDialogConfirmButtonTextId() {
        return R.string.delete;
    }

    @Override
    public int getMessageId() {
        return R.string.confirm_delete_event_schedule;
    }

    @Override
    public void onConfirm(@NonNull EventSchedule entity) {
        HelperFactory.getHelper().deleteEventSchedule(entity);
    }
}
