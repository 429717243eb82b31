/*
 * Abstract hook that stores a string value under a key in a store object.
 */
package data.writer;

public abstract class PropertyWriter {
    public abstract void put(Object store, String key, String value);
}
