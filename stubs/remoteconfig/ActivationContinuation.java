package remoteconfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import config.ConfigContainer;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class ActivationContinuation implements Continuation<ConfigContainer, Object> {
    public final RemoteConfigClient client;

    public ActivationContinuation(RemoteConfigClient client) {
        this.client = client;
    }

    @Override
    public Object then(Task<ConfigContainer> task) {
        throw new UnsupportedOperationException();
    }
}
