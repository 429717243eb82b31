package push;

import alarm.AlarmScheduler;

import alerts.AlertDialogBuilder;

import android.content.Context;

import com.google.android.material.internal.t_2;

import java.util.List;
import java.util.Locale;

/**
 * A receiver of app events, registered with Analytics at application start. Kind 0 holds the push
 * messages (a list of AlarmScheduler) in payload and lets each react to the event. Kind 1 holds
 * the application and records the internal push events (kind 12 shown, 13 clicked) in the
 * analytics log.
 */
public final class StartupTask {
    public final int kind;
    public Object payload;

    public StartupTask(int kind) {
        this.kind = kind;
    }

    public final void onEvent(AlertDialogBuilder event) {
        switch (kind) {
            case 0:
                for (AlarmScheduler message : (List<AlarmScheduler>) payload) {
                    message.handleEvent(event);
                }
                break;
            case 1:
                if ((event.kind == 12 || event.kind == 13) && event.payload != null) {
                    String action = event.kind == 12 ? "internal_push_shown" : "internal_push_clicked";
                    String label = ((PushType) event.payload).name().toLowerCase(Locale.US);
                    t_2.getAnalytics((Context) payload).logEvent("internal_push", action, label);
                }
                break;
        }
    }
}
