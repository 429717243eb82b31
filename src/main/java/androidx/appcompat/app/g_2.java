package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldaro.mrpillster.notification.alarm.AlarmActivity;
import com.meldaro.mrpillster.notification.alarm.AlarmControlView;

import app.dispatch3.ActionRunnable;

/**
 * Merged main-thread handler for delayed screen messages. Kind 4: message 145 shows the main
 * screen's delayed consent notice. Kind 5: on the alarm screen, message 123 ends the alarm after
 * its timeout and 124 marks it active. Kind 6: message 144 repeats the alarm control's idle
 * animation.
 */
public final class g_2 extends Handler {
    public final int kind;
    /** The screen or view the messages act on. */
    public final Object b;

    public g_2(Object b, int kind) {
        super(Looper.getMainLooper());
        this.b = b;
        this.kind = kind;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 4:
                if (message.what == 145) {
                    new ActionRunnable(12, this, b).run();
                }
                break;
            case 5:
                AlarmActivity activity = (AlarmActivity) b;
                if (message.what == 123) {
                    activity.stopAlarm();
                    activity.finish();
                } else if (message.what == 124) {
                    activity.alarmActive = true;
                }
                break;
            case 6:
                if (message.what == 144) {
                    ((AlarmControlView) b).startIdleAnimation();
                }
                break;
        }
    }
}
