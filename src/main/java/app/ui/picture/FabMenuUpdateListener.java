package app.ui.picture;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import alarm.AlarmActionListener;
import app.alarm.AlarmButtonClickListener;
import app.schedule.IntakeEvent;
import app.schedule.list.CalendarFragment;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.meldaro.mrpillster.components.draganddrop.DragListener;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.notification.StartupReceiver;
import com.meldaro.mrpillster.notification.alarm.AlarmActivity;
import com.meldaro.mrpillster.notification.alarm.AlarmControlView;

import java.util.ArrayList;

/**
 * Listener shared by several screens; kind tells what activity is. 14: the main screen, kept for
 * the consent screen's analytics. 15: the calendar fragment, whose list stops scrolling while the
 * add menu is open. 21: the alarm screen, told the drop target chosen. 22: the alarm control, whose
 * idle animation pauses while its image is dragged.
 */
public final class FabMenuUpdateListener implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener,
        AlarmActionListener, DragListener {
    public final int kind;
    public final Object activity;
    /**
     * The system connectivity service, read by the network state channels.
     */
    public Object connectivityManager;

    public FabMenuUpdateListener(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onMenuExpanded() {
        setScrollAllowed(false);
    }

    @Override
    public void onMenuCollapsed() {
        setScrollAllowed(true);
    }

    /** Kind 21: 0 takes every event, 1 defers and 2 skips them, 3 only shows what comes next. */
    @Override
    public void onAlarmAction(int action) {
        AlarmActivity alarmActivity = (AlarmActivity) activity;
        switch (action) {
            case 0:
                new AlarmButtonClickListener(alarmActivity, 1).onClick(alarmActivity.dragView);
                break;
            case 1:
                sendAlarmAction(alarmActivity, "com.meldaro.mrpillster.ACTION_DEFER");
                break;
            case 2:
                sendAlarmAction(alarmActivity, "com.meldaro.mrpillster.ACTION_SKIP");
                break;
            default:
                new AlarmButtonClickListener(alarmActivity, 0).onClick(alarmActivity.dragView);
                break;
        }
    }

    /** Sends the action for each event on the alarm screen to StartupReceiver, then closes it. */
    private static void sendAlarmAction(AlarmActivity alarmActivity, String action) {
        for (IntakeEvent event : alarmActivity.entries) {
            Intent intent = new Intent(action);
            intent.setClass(alarmActivity, StartupReceiver.class);
            intent.putExtra(event instanceof Medication ? "com.meldaro.mrpillster.medication_id" : "com.meldaro.mrpillster.measure_id", event.id);
            alarmActivity.sendBroadcast(intent);
        }
        alarmActivity.finish();
    }

    @Override
    public void onDragStarted() {
        AlarmControlView controlView = (AlarmControlView) activity;
        controlView.handler.removeMessages(144);
        controlView.dragView.clearAnimation();
    }

    @Override
    public void onDragEnded() {
        ((AlarmControlView) activity).startIdleAnimation();
    }

    private void setScrollAllowed(boolean allowed) {
        switch (kind) {
            case 15:
                MainActivity mainActivity = (MainActivity) ((CalendarFragment) activity).getActivity();
                if (mainActivity != null) {
                    mainActivity.coordinatorLayout.setAllowScroll(allowed);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Names the transports of a network: "wifi", "ethernet", "vpn", "mobile", "bluetooth", "other",
     * or only "none" when there is no network.
     */
    public static ArrayList<String> getConnectionTypes(NetworkCapabilities capabilities) {
        ArrayList<String> types = new ArrayList<>();
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            types.add("none");
            return types;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            types.add("wifi");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            types.add("ethernet");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            types.add("vpn");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            types.add("mobile");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            types.add("bluetooth");
        }
        if (types.isEmpty()) {
            types.add("other");
        }
        return types;
    }

    public static ArrayList<String> describeCapabilities(NetworkCapabilities capabilities) {
        return getConnectionTypes(capabilities);
    }
}
