/*
 * Polls for up to five seconds whether the app may schedule exact alarms, then reacts to the
 * result. The one-element granted array is shared with whoever created the timer and holds the
 * latest answer. Each tick refreshes it, and a change ends the timer early by calling onFinish
 * directly. onFinish either passes an alarm-permission message and an ActionClickListener of kind
 * 5 to h0, or collapses the bar tagged tag_alarm_permission and calls checkOverlayPermission next.
 */
package app.reminders;

import android.app.AlarmManager;
import android.os.CountDownTimer;
import android.view.View;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

import helpers.ExistingPolicyHelper;
import app.ui.CommonUtils;

public final class AlarmPermissionTimer extends CountDownTimer {
    public final AlarmManager alarmManager;
    public final MainActivity activity;
    public final boolean[] granted;

    public AlarmPermissionTimer(boolean[] granted, AlarmManager alarmManager, MainActivity mainActivity) {
        // Five seconds in total with a tick each second, so canScheduleExactAlarms is checked
        // about five times unless the state changes first.
        super(5000L, 1000L);
        this.granted = granted;
        this.alarmManager = alarmManager;
        this.activity = mainActivity;
    }

    @Override
    public final void onFinish() {
        if (!granted[0]) {
            String message = ExistingPolicyHelper.concat(this.activity.getString(R.string.auto_start_title), ":\n", this.activity.getString(R.string.reminder_permission_message));
            MainActivity mainActivity = this.activity;
            com.bumptech.glide.c_2.h0(mainActivity, message, "tag_alarm_permission", new ActionClickListener(mainActivity, 5), null, R.drawable.ic_alarm, R.color.orange);
        } else {
            MainActivity mainActivity2 = this.activity;
            View viewById = mainActivity2.findViewById(R.id.bar_notification);
            if (viewById.getVisibility() == View.VISIBLE && viewById.getTag() == "tag_alarm_permission") {
                CommonUtils.collapseView(viewById, null);
            }
            com.bumptech.glide.c_2.checkOverlayPermission(mainActivity2);
        }
    }

    @Override
    public final void onTick(long j) {
        boolean z = granted[0];
        granted[0] = this.alarmManager.canScheduleExactAlarms();
        // Example: granted starts false, the user allows exact alarms, and the next tick reads
        // true. The mismatch cancels the countdown, so the scheduled onFinish won't also fire, and
        // then runs the granted branch at once.
        if (z != this.granted[0]) {
            cancel();
            onFinish();
        }
    }
}
