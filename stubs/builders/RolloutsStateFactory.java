package builders;

import config.ConfigContainer;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class RolloutsStateFactory {
    public Object getActiveRolloutsState(ConfigContainer container) {
        throw new UnsupportedOperationException();
    }
}
