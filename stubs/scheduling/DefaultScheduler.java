package scheduling;

import runtime.TransportContext;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class DefaultScheduler {
    public Object eventStore;
    public WorkScheduler workScheduler;

    /** Plans the upload of stored events. */
    public interface WorkScheduler {
        void schedule(TransportContext transportContext, int attempt, boolean force);
    }
}
