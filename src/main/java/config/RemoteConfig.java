package config;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stands in for the remote configuration service. No server is reached: a fetch completes at once
 * with nothing new, and every key reads as an unknown key does there (false, 0 or "").
 */
public final class RemoteConfig {

    private static RemoteConfig instance;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /**
     * Completes with false: no fetched values wait to be activated.
     */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public long getLong(String key) {
        return 0L;
    }

    public double getDouble(String key) {
        return 0.0;
    }

    public String getString(String key) {
        return "";
    }
}
