package metrics;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class StorageMetrics {
    public final long currentCacheSizeBytes;
    public final long maxCacheSizeBytes;

    public StorageMetrics(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.currentCacheSizeBytes = currentCacheSizeBytes;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }
}
