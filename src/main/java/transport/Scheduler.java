package transport;

/**
 * Part of the event transport.
 */
public interface Scheduler {
}
