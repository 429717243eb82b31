package app.core;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public interface StoredValue {
    Object readValue();
}
