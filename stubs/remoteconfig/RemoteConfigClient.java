package remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import config.ConfigContainer;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class RemoteConfigClient {
    public Storage activatedStorage;
    public Executor executor;

    /** Where a config is kept. */
    public interface Storage {
        Task<ConfigContainer> put(ConfigContainer container);
    }
}
