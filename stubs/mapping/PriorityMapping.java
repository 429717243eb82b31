package mapping;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class PriorityMapping {
    private PriorityMapping() {
    }

    public static int toInt(int priority) {
        return priority;
    }
}
