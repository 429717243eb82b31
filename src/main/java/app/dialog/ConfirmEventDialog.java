/*
 * Reuses CompleteEventDialog with its own button label and message; its completion action passes
 * the whole course to deletePlan instead of marking it completed.
 */
package app.dialog;

import android.content.Context;

import com.bumptech.glide.e_2;

import app.schedule.Course;

public final class ConfirmEventDialog extends CompleteEventDialog {
    @Override
    public final int getPositiveButtonTextId() {
        return 2131952245;
    }

    @Override
    public final int getMessageTextId() {
        return 2131951892;
    }

    @Override
    public final void completeEvent(Course event) {
        e_2.a_5.deletePlan(event);
    }

    public ConfirmEventDialog(Context context, Course event) {
        super(context, event);
    }
}
