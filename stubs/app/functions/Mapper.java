package app.functions;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public interface Mapper {
    Object apply(Object value);
}
