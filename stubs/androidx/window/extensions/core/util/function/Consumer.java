package androidx.window.extensions.core.util.function;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public interface Consumer<T> {
    void accept(T value);
}
