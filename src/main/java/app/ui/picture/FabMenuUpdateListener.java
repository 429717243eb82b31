package app.ui.picture;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.schedule.list.CalendarFragment;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.meldaro.mrpillster.main.MainActivity;

import java.util.ArrayList;

/**
 * Listener shared by several screens; kind tells what activity is. 14: the main screen, kept for
 * the consent screen's analytics. 15: the calendar fragment, whose list stops scrolling while the
 * add menu is open.
 */
public final class FabMenuUpdateListener implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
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
