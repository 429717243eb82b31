package alarm;

import android.content.Context;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.notification.alarm.AlarmControlView;

import app.ui.CommonUtils;

/**
 * Runs when the drag image is dropped on one of the alarm control's targets; the kind is the
 * target's action. The first drop also marks the tutorial as done.
 */
public final class AlarmDragListener implements Runnable {
    public final AlarmControlView controlView;
    public final boolean hasCompletedTutorial;
    public final Context context;
    public final int kind;

    public AlarmDragListener(AlarmControlView controlView, boolean hasCompletedTutorial, Context context, int kind) {
        this.controlView = controlView;
        this.hasCompletedTutorial = hasCompletedTutorial;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!hasCompletedTutorial) {
            CommonUtils.putBooleanPref(context, context.getString(R.string.prefs_key_alarm_completed_tutorial), true);
        }
        if (controlView.actionListener != null) {
            controlView.actionListener.onAlarmAction(kind);
        }
    }
}
