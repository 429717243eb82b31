package app.sync;

import java.util.List;

/**
 * Stand-in for an outside SDK's receiver of a loaded list that a branch of the app's merged
 * runnable names; the app never builds that branch's runnable.
 */
public interface ListReceiver {
    void onListReceived(String key, List list);
}
