package loaders;

/**
 * Declaration for a dead branch of events.EventScheduler: makes a loader from the provider.
 */
public interface TypeAdapter {
    TypeReference build(TypeProvider provider);
}
