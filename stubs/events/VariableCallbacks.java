package events;

/**
 * Declaration for a dead branch of EventScheduler: told of a variable's changes.
 */
public interface VariableCallbacks {
    void setListener(ViewStateListener listener);
}
