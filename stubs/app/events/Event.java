package app.events;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class Event {
}
