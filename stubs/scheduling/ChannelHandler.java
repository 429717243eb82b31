package scheduling;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public class ChannelHandler {
    /** The event store (a persistence.SQLiteEventStore). */
    public Object store;
    /** The store that drops are recorded in (a persistence.SQLiteEventStore). */
    public Object logStore;
}
