/*
 * Handles a positive dialog button in one of two modes, fixed by the constructor used. The
 * CompleteEventDialog constructor (kind 1) completes the given Course, flags data for refresh,
 * starts a ReminderAsyncTask and then runs the dialog's onConfirmed callback. The MainActivity
 * constructor (kind 0) turns notifications back on and collapses the bar tagged tag_notifications.
 */
package app.reminders;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

import java.lang.ref.WeakReference;

import app.schedule.list.CalendarFragment;
import app.platform.compat.ReminderAsyncTask;
import app.dialog.CompleteEventDialog;
import app.schedule.Course;
import app.ui.CommonUtils;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Decides how owner, payload and tag are cast in onClick. Each constructor sets it together
     * with field values of the matching types.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object tag;

    public DialogConfirmListener(CompleteEventDialog completeEventDialog, Course course, Context context) {
        this.kind = 1;
        this.owner = completeEventDialog;
        this.payload = course;
        this.tag = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 1:
                CompleteEventDialog completeEventDialog = (CompleteEventDialog) this.owner;
                completeEventDialog.completeEvent((Course) this.payload);
                Context context = (Context) this.tag;
                // key_need_refresh is set before the background task starts. onConfirmed runs once
                // the task has been handed to executeParallel, without waiting for it to end.
                CommonUtils.putBooleanPref(context, "key_need_refresh", true);
                Context applicationContext = context.getApplicationContext();
                ReminderAsyncTask reminderAsyncTask = new ReminderAsyncTask(1);
                // The task holds only a WeakReference to the application context, not the dialog's
                // context.
                reminderAsyncTask.payload = new WeakReference<>(applicationContext);
                CommonUtils.executeParallel(reminderAsyncTask, new Void[0]);
                Runnable runnable = completeEventDialog.onConfirmed;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.owner;
                Fragment fragment = mainActivity.getCurrentFragment();
                // The calendar is hidden only when it is the current fragment; other fragments are
                // left alone.
                if (fragment instanceof CalendarFragment) {
                    ((CalendarFragment) fragment).hideCalendar(null, true);
                }
                CommonUtils.putBooleanPref(mainActivity, mainActivity.getString(R.string.pref_enable_notification), true);
                View view = (View) this.payload;
                // The bar is collapsed only if it is still visible and tagged tag_notifications,
                // the tag set by the MainActivity constructor.
                if (view.getVisibility() == View.VISIBLE && view.getTag() == ((String) this.tag)) {
                    CommonUtils.collapseView(view, null);
                    return;
                }
                return;
        }
    }

    public DialogConfirmListener(MainActivity mainActivity, View view) {
        this.kind = 0;
        this.owner = mainActivity;
        this.payload = view;
        this.tag = "tag_notifications";
    }
}
