package persistence;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class EventStoreConfig {
    public static final EventStoreConfig DEFAULT = new EventStoreConfig();

    public long maxStorageSizeInBytes;
    public int maxBlobByteSizePerRow;
    public int pageSize;
}
