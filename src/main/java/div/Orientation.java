package div;

/**
 * Orientation of a divider.
 */
public enum Orientation {
    HORIZONTAL
}
