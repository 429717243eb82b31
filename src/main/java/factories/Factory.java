package factories;

/**
 * Creates one object.
 */
public interface Factory {
    Object create();
}
