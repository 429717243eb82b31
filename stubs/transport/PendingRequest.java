package transport;

import events.Category;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public class PendingRequest {
    public Category priority;

    public PendingRequest withPriority(Category category) {
        throw new UnsupportedOperationException();
    }
}
