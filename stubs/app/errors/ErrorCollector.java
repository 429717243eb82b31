package app.errors;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public interface ErrorCollector {
    void collect(Object error);
}
