package request;

/**
 * A request a tracker can pause, resume and clear.
 */
public interface TrackedRequest {
    boolean isComplete();

    boolean isCleared();

    void clear();

    void begin();
}
