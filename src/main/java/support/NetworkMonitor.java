package support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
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
