package modules;

/**
 * What an event store component is built from.
 */
public class StoreModule {
    /** A transport.EventStore. */
    public Object store;
    /** A time.Clock. */
    public Object clock;
}
