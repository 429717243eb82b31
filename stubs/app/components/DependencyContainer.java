package app.components;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public interface DependencyContainer {
    Object get(Class type);
}
