package reveal;

import android.view.View;

import com.meldaro.mrpillster.notification.alarm.AlarmActivity;

/**
 * Runs when the alarm overlay has covered the screen (kind 15): the drag control beneath stops its
 * idle animation and goes away.
 */
public final class RevealEndCallback implements Runnable {
    public final int kind;
    public final AlarmActivity activity;
    public final boolean isMedication;

    public RevealEndCallback(int kind, AlarmActivity activity, boolean isMedication) {
        this.kind = kind;
        this.activity = activity;
        this.isMedication = isMedication;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15:
                activity.controlView.handler.removeMessages(144);
                activity.controlView.dragView.clearAnimation();
                activity.controlView.setVisibility(View.GONE);
                break;
        }
    }
}
