package app.remoteconfig;

import com.google.android.gms.tasks.Task;
import java.util.HashMap;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class RemoteConfigFetcher {
    public FetchStatusStore fetchStatusStore;

    public Object fetchIfCacheExpired(Task task, long interval, HashMap headers) {
        return null;
    }
}
