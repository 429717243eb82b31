package transport;

import time.Clock;

/**
 * An event store with its clock.
 */
public class StoreComponent {
    public final EventStore store;
    public final Clock clock;

    public StoreComponent(EventStore store, Clock clock) {
        this.store = store;
        this.clock = clock;
    }
}
