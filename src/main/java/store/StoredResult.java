package store;

/**
 * A result kept by a ResultStore.
 */
public class StoredResult {
}
