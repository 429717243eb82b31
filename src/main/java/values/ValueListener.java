package values;

/**
 * Told of a new value.
 */
public interface ValueListener {
    void onValueChanged(Object value);
}
