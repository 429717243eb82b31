package app.remoteconfig;

import android.content.SharedPreferences;
import java.util.Date;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class FetchStatusStore {
    public static final Date NO_BACKOFF_END = new Date(-1L);
    public final Object lock = new Object();
    public SharedPreferences preferences;

    public void setRealtimeBackoff(int count, Date end) {
    }
}
