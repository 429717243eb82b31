package loaders;

/**
 * Declaration for a dead branch of events.EventScheduler: a loader.
 */
public interface TypeReference {
}
