package presenters;

/**
 * A presenter that listens for values and events.
 */
public interface Presenter {
}
