package loaders;

/**
 * Declaration for a dead branch of events.EventScheduler: gives the loader of a model and data class.
 */
public interface TypeProvider {
    Object create(Class<?> modelClass, Class<?> dataClass);
}
