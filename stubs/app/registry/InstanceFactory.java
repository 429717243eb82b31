package app.registry;

import app.components.DependencyContainer;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public interface InstanceFactory {
    Object create(DependencyContainer container);
}
