package persistence;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class TimeWindowReader {
    public final long now;

    public TimeWindowReader(long now) {
        this.now = now;
    }
}
