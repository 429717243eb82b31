package events;

/**
 * Told of events.
 */
public interface EventListener {
    void onEvent(Event e);
}
