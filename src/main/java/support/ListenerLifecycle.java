/*
 * Registration point for listeners that are told of an owner's start, stop and destroy.
 */
package support;

/**
 * Keeps lifecycle listeners.
 */
public interface ListenerLifecycle {
    void addListener(LifecycleListener listener);

    void removeListener(LifecycleListener listener);
}
