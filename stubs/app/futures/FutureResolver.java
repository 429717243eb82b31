package app.futures;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public interface FutureResolver {
    Object resolve(FutureCompleter completer);
}
