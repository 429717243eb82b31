package time;

/**
 * A source of time.
 */
public interface Clock {
}
