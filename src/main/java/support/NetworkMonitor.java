package support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network check that WebActivity makes each time it refreshes its page (checkConnected). The
 * fields and Listener hold a connectivity monitor's state for support.NotificationActionReceiver's
 * kind 0, which the app never builds.
 */
public final class NetworkMonitor {
    public boolean isConnected;
    public Listener listener;

    /** Whether the device has a connected network. */
    public static boolean checkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whose requests resume when the network comes back. */
    public static final class Listener {
        public Object requestManager;
        public Object requestTracker;
    }
}
