package app.expressions;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class StoredValueKey {
    public StoredValueKey(String key, int kind) {
    }
}
