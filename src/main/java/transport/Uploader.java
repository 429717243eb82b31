/*
 * Holds what an upload of stored events needs. This is four providers (context, backend, store,
 * executor), two schedulers and a clock, all fixed at construction. The class has no methods that
 * act on them.
 */
package transport;

import providers.Provider;
import time.Clock;

/**
 * Uploads stored events.
 */
public class Uploader {
    /**
     * What each Provider yields is decided by the caller that builds the Uploader.
     */
    public final Provider contextProvider;
    public final Provider backendProvider;
    public final Provider storeProvider;
    public final Provider executorProvider;
    public final Scheduler scheduler;
    public final WorkScheduler workScheduler;
    public final Clock clock;

    public Uploader(Provider contextProvider, Provider backendProvider, Provider storeProvider,
                    Provider executorProvider, Scheduler scheduler, WorkScheduler workScheduler, Clock clock) {
        this.contextProvider = contextProvider;
        this.backendProvider = backendProvider;
        this.storeProvider = storeProvider;
        this.executorProvider = executorProvider;
        this.scheduler = scheduler;
        this.workScheduler = workScheduler;
        this.clock = clock;
    }
}
